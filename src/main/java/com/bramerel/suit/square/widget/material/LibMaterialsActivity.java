/*
 * Shows a full-screen material library with three tab headers over a ViewPager that holds a single
 * MaterialListFragment. onCreate reads mode, index and group_name from the launching intent, keeps
 * the starting index as initialIndex, and passes mode, initial index and group name to the
 * fragment as arguments. selectedIndex is the shared tab state: header clicks and page swipes both
 * go through selectTab, which updates the indicators, the selected text state and the pager. The
 * settings button opens LibMaterialSetting at the current tab. A successful result for request
 * code 272 is handed back to this screen's caller before the screen finishes.
 */
package com.bramerel.suit.square.widget.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.online.MaterialListFragment;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener {
    private Context activity = null;
    private View materialBack;
    private View materialSetting;
    private View stickersHead;
    private View blurHead;
    private View filterHead;
    private TextView filterText;
    private TextView blurText;
    private TextView stickerText;

    private View stickersSelected;
    private View blurSelected;
    private View filterSelected;

    private ViewPager pager;

    private int selectedIndex = 0;
    /**
     * The starting tab as received in the intent; it is passed to the fragment as init_index and
     * not changed afterward.
     */
    private int initialIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private MaterialListFragment libFragment = null;

    /**
     * Defaults to 1 when the intent carries no mode extra and is forwarded unchanged in the
     * fragment arguments.
     */
    private int mode = 1;
    /**
     * Replaced in onCreate by the group_name extra, which is null if the intent lacks it.
     */
    String groupName ="";

    /**
     * Clears all three indicators and selected text states, then marks the tab for index. Pager
     * moves are skipped while pager is still null, as it is for the call made in initView before
     * the pager is looked up.
     */
    void selectTab(int index){
        stickersSelected.setVisibility(View.GONE);
        blurSelected.setVisibility(View.GONE);
        filterSelected.setVisibility(View.GONE);

        stickerText.setSelected(false);
        filterText.setSelected(false);
        blurText.setSelected(false);

        switch (index){
            case 0:{
                stickerText.setSelected(true);
                stickersSelected.setVisibility(View.VISIBLE);
                if(pager != null){
                    pager.setCurrentItem(index);
                }
            }
            break;
            case 1:{
                blurText.setSelected(true);
                blurSelected.setVisibility(View.VISIBLE);
                if(pager != null){
                    pager.setCurrentItem(index);
                }
            }
            break;
            case 2:{
                filterText.setSelected(true);
                filterSelected.setVisibility(View.VISIBLE);
                if(pager != null){
                    pager.setCurrentItem(index);
                }
            }
            break;
            // Any other index shows the stickers indicator but leaves every text unselected and
            // the pager where it is.
            default:{
                stickersSelected.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    void initData(){
        Bundle bd =new Bundle();
        bd.putInt("mode",mode);
        bd.putInt("init_index",initialIndex);
        bd.putString("group_name",groupName);

        libFragment = new MaterialListFragment();

        libFragment.setArguments(bd);
        fragments.add(libFragment);

        MaterialPagerAdapter mptRegisterPagerAdp =new MaterialPagerAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(mptRegisterPagerAdp);

        // Only one fragment is added, so any starting index of 1 or more falls back to 0 before
        // the pager is positioned. selectTab is not called again here, so the tab marks drawn in
        // initView still show the original index.
        if(selectedIndex >= fragments.size()){
            selectedIndex = 0;
        }
        pager.setCurrentItem(selectedIndex);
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
        materialBack = findViewById(R.id.material_back);
        materialBack.setOnClickListener(this);

        materialSetting =findViewById(R.id.material_setting);
        materialSetting.setOnClickListener(this);


        filterText = (TextView)findViewById(R.id.filter_txt);
        blurText = (TextView)findViewById(R.id.blur_txt);
        stickerText = (TextView)findViewById(R.id.sticker_txt);

        // Colours pair with the state sets below in order: pressed, selected, then the empty set
        // as the fallback for every other state.
        int[] colors = {
                Color.parseColor("#da4254"),
                Color.parseColor("#da4254"),
                Color.parseColor("#333333")
        };
        // ColorStateList takes the first row whose states all match, so a pressed tab gets the
        // first colour even if it is also selected.
        int[][] states = {
                {android.R.attr.state_pressed, android.R.attr.state_enabled}, // 按压状态
                {android.R.attr.state_enabled, android.R.attr.state_selected}, // 选中状态

                new int[]{} // 默认状态
        };
        ColorStateList myList = new ColorStateList(states, colors);
        stickerText.setTextColor(myList);
        filterText.setTextColor(myList);
        blurText.setTextColor(myList);

        stickersHead = findViewById(R.id.stickers_head);
        stickersHead.setOnClickListener(this);

        blurHead = findViewById(R.id.blur_head);
        blurHead.setOnClickListener(this);

        filterHead = findViewById(R.id.filter_head);
        filterHead.setOnClickListener(this);

        stickersSelected = findViewById(R.id.stickers_selected);
        blurSelected = findViewById(R.id.blur_selected);
        filterSelected = findViewById(R.id.filter_selected);

        selectTab(selectedIndex);

        pager = (ViewPager)findViewById(R.id.material_pager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful result for request code 272; the uniqid extra is copied into
        // a new result intent for this activity's caller before the activity finishes.
        if(resultCode == Activity.RESULT_OK && requestCode == 272 ) {
            String uniqid = data.getStringExtra("uniqid");
            Intent it = new Intent();
            it.putExtra("uniqid",uniqid);
            setResult(Activity.RESULT_OK,it);

            if(!this.isFinishing())
                this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, but with an intent that has no uniqid extra, unlike the
        // result set in onActivityResult.
        Intent it = new Intent();
        setResult(Activity.RESULT_OK,it);
        if(!this.isFinishing())
            this.finish();

        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.material_back){
            this.onBackPressed();
        }else if(id == R.id.material_setting){
            // The settings screen is started with startActivity, not for a result, so nothing it
            // does comes back through onActivityResult; it gets the current tab as index.
            Intent it = new Intent(LibMaterialsActivity.this,LibMaterialSetting.class);
            it.putExtra("index",selectedIndex);
            startActivity(it);
        }else if(id == R.id.stickers_head){
            selectedIndex = 0;
            selectTab(selectedIndex);
        }else if(id == R.id.blur_head){
            selectedIndex = 1;
            selectTab(selectedIndex);
        }else  if(id == R.id.filter_head){
            selectedIndex = 2;
            selectTab(selectedIndex);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        setContentView(R.layout.square_activity_material_lib);
        Intent it = getIntent();
        mode = it.getIntExtra("mode",1);
        selectedIndex = it.getIntExtra("index",0);
        groupName= it.getStringExtra("group_name");
        initialIndex = selectedIndex;

        // initView must run first because it looks up the pager and the tab views that initData
        // and selectTab use.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key press and sends it through onBackPressed so the result
        // is set; held-key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
