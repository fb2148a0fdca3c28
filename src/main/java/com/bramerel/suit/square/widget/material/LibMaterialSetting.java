/*
 * Shows a full-screen settings screen with two tab headers over a ViewPager that holds one
 * StickerFragment. onCreate reads the starting tab from the "index" extra. initView must run
 * before initData, because initData uses the pager and selectTab uses the indicator views that
 * initView looks up. selectedIndex holds the current tab and is updated two ways: header clicks
 * call selectTab, which moves the pager, and page swipes reach selectTab through the page
 * listener. Back, whether from the key or the button, finishes the activity.
 */
package com.bramerel.suit.square.widget.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.online.StickerFragment;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener{
    private Context activity = null;
    private View backButton;
    private View stickersHead;
    private View blurHead;
    private View stickersSelected;
    private View blurSelected;

    private ViewPager pager = null;
    private int selectedIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private StickerFragment stickersFragment = null;
    /**
     * Holds the pager adapter built over fragments, not a fragment.
     */
    private SettingPagerAdapter blurFragment = null;

    /**
     * Hides both indicators, then shows the one for index and moves the pager there. Any index
     * other than 0 or 1 shows the stickers indicator but leaves the pager where it is.
     */
    void selectTab(int index){
        stickersSelected.setVisibility(View.GONE);
        blurSelected.setVisibility(View.GONE);

        switch (index){
            case 0:{
                stickersSelected.setVisibility(View.VISIBLE);
                if(pager != null){
                    pager.setCurrentItem(index);
                }
            }
            break;
            case 1:{
                blurSelected.setVisibility(View.VISIBLE);
                if(pager != null){
                    pager.setCurrentItem(index);
                }
            }
            break;
            default:{
                stickersSelected.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    void initData(){
        stickersFragment = new StickerFragment();
        fragments.add(stickersFragment);

        blurFragment = new SettingPagerAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(blurFragment);

        // A starting index that is past the last page falls back to 0; with the single sticker
        // page, an extra of 1 becomes 0.
        if(selectedIndex >= fragments.size()){
            selectedIndex = 0;
        }
        selectTab(selectedIndex);

        pager.setCurrentItem(selectedIndex);
        // The listener is attached after the first positioning, so page selections made by
        // selectTab and by swipes both pass through here and keep selectedIndex in step with the
        // pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectedIndex = i;
                selectTab(selectedIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    void initView(){
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        stickersHead = findViewById(R.id.stickers_head);
        stickersHead.setOnClickListener(this);

        blurHead = findViewById(R.id.blur_head);
        blurHead.setOnClickListener(this);

        stickersSelected = findViewById(R.id.stickers_selected);
        blurSelected = findViewById(R.id.blur_selected);

        pager = (ViewPager)findViewById(R.id.material_pager);
    }

    @Override
    public void onBackPressed() {
        // The base call normally finishes the activity; the isFinishing check stops finish from
        // being called a second time.
        super.onBackPressed();
        if(!this.isFinishing())
            this.finish();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.back){
            this.onBackPressed();
        }else if(id == R.id.stickers_head){
            selectedIndex = 0;
            selectTab(selectedIndex);
        }else if(id == R.id.blur_head){
            // The index is clamped to the last page: with one fragment, Math.min(1, 0) gives 0, so
            // the blur header selects the sticker tab.
            selectedIndex = Math.min(1, fragments.size() - 1);
            selectTab(selectedIndex);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.square_activity_material_setting);

        activity = this;

        Intent it = getIntent();
        selectedIndex = it.getIntExtra("index",0);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here; repeats from holding the key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
