/*
 * Shows a full-screen settings screen whose ViewPager holds one StickerListFragment, under a
 * header with a back button and two tabs, stickers and blur. onCreate reads the starting tab from
 * the "index" extra. initView must run before initData, because initData and selectTab both use
 * the views that initView looks up. Header taps and page swipes both end in selectTab, which keeps
 * the indicators and the pager on the index held in selectedIndex.
 */
package com.bramerel.suit.collage.widget.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.online.StickerListFragment;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialSetting extends FragmentActivity implements OnClickListener {

    private Context context = null;
    private ViewPager pager = null;
    private int selectedIndex = 0;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private StickerListFragment stickerFragment = null;

    private View backView;
    private View stickersHeadView;
    private View blurHeadView;

    private View stickersSelectedView;
    private View blurSelectedView;

    private MaterialSettingPagerAdapter pagerAdapter = null;


    /**
     * Both indicators are hidden first, so exactly one is visible afterwards. Indexes 0 and 1 also
     * move the pager. Any other index only shows the stickers indicator and leaves the pager where
     * it is.
     */
    void selectTab(int index) {
        stickersSelectedView.setVisibility(View.GONE);
        blurSelectedView.setVisibility(View.GONE);
        switch (index) {
            case 0:
                stickersSelectedView.setVisibility(View.VISIBLE);
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                break;
            case 1:
                blurSelectedView.setVisibility(View.VISIBLE);
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                break;

            default:
                stickersSelectedView.setVisibility(View.VISIBLE);
                break;
        }
    }

    void initData() {
        stickerFragment = new StickerListFragment();
        fragments.add(stickerFragment);
        pagerAdapter = new MaterialSettingPagerAdapter(getSupportFragmentManager(), fragments);

        pager.setAdapter(pagerAdapter);
        // With one fragment in the list, any requested index of 1 or more is reset to 0. An
        // "index" extra of 1 therefore still opens on the stickers tab.
        if (selectedIndex >= fragments.size()) {
            selectedIndex = 0;
        }
        selectTab(selectedIndex);
        pager.setCurrentItem(selectedIndex);
        // A swipe reports its new page here, which keeps selectedIndex and the header in step with
        // the pager. Only onPageSelected does any work.
        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                selectedIndex = index;
                selectTab(selectedIndex);
            }

            @Override
            public void onPageScrolled(int location, float locationOffset,
                                       int locationOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int index) {
            }
        });

    }

    void initView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        stickersHeadView = findViewById(R.id.stickers_head);
        stickersHeadView.setOnClickListener(this);
        blurHeadView = findViewById(R.id.blur_head);
        blurHeadView.setOnClickListener(this);

        stickersSelectedView = findViewById(R.id.stickers_selected);
        blurSelectedView = findViewById(R.id.blur_selected);
        pager = (ViewPager) findViewById(R.id.material_pager);
    }


    @Override
    public void onBackPressed() {
        // The superclass handling runs first, and finish is then called only if the activity is
        // not already finishing.
        super.onBackPressed();
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.stickers_head) {
            selectedIndex = 0;
            selectTab(selectedIndex);
        } else if (id == R.id.blur_head) {
            // The index is limited to the last fragment. With the single fragment added in
            // initData this is min(1, 0) = 0, so tapping the blur tab selects the stickers tab.
            selectedIndex = Math.min(1, fragments.size() - 1);
            selectTab(selectedIndex);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_material_setting);
        context = this;
        Intent intent = getIntent();
        selectedIndex = intent.getIntExtra("index", 0);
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
        // Only the first down event of a back press goes to onBackPressed and is consumed. Key
        // repeats and all other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
