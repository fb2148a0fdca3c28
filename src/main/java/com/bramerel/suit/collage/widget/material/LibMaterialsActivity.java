/*
 * Shows a full-screen material library with three header tabs (stickers, blur and filter) over a
 * ViewPager that holds one MaterialListFragment. onCreate reads "mode", "index" and "group_name"
 * from the launching intent, and initData hands them to the fragment as arguments, with the
 * requested index passed as "init_index". Header taps and page swipes both go through selectTab,
 * which highlights one tab's text and indicator and moves the pager. The activity returns
 * RESULT_OK in two cases: with a "uniqid" extra when an OK result for request 272 arrives, or with
 * no extras when the user backs out.
 */
package com.bramerel.suit.collage.widget.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.online.MaterialListFragment;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialsActivity extends FragmentActivity implements OnClickListener {

    private Context context = null;
    private ViewPager pager;
    private int selectedIndex = 0;
    /**
     * Holds the tab index requested by the launching intent. It keeps that value for the fragment
     * even after initData resets selectedIndex.
     */
    private int initIndex = 0;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private MaterialListFragment materialFragment = null;

    private View backView;
    private View settingView;

    private View stickersHeadView;
    private View blurHeadView;
    private View filterHeadView;

    private View stickersSelectedView;
    private View blurSelectedView;
    private View filterSelectedView;

    private int mode = 1;
    String groupName = "";
    private TextView filterTxtView;
    private TextView blurTxtView;
    private TextView stickerTxtView;


    /**
     * Clears every indicator and text selection first, so only the chosen tab stays highlighted;
     * the selected state drives the text color list built in initView. Indexes 0 to 2 also move
     * the pager once it exists. Any other index shows only the stickers indicator, moving no pager
     * and selecting no text.
     */
    void selectTab(int index) {
        stickersSelectedView.setVisibility(View.GONE);
        blurSelectedView.setVisibility(View.GONE);
        filterSelectedView.setVisibility(View.GONE);

        stickerTxtView.setSelected(false);
        filterTxtView.setSelected(false);
        blurTxtView.setSelected(false);

        switch (index) {
            case 0:
                stickerTxtView.setSelected(true);
                stickersSelectedView.setVisibility(View.VISIBLE);
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                break;
            case 1:
                blurTxtView.setSelected(true);
                blurSelectedView.setVisibility(View.VISIBLE);
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                break;
            case 2:
                filterTxtView.setSelected(true);
                filterSelectedView.setVisibility(View.VISIBLE);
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
        // The fragment receives its mode, starting index and group name through these arguments.
        // groupName is null when the intent had no "group_name" extra.
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putInt("init_index", initIndex);
        bundle.putString("group_name", groupName);
        materialFragment = new MaterialListFragment();
        // 把参数传给 Fragment
        materialFragment.setArguments(bundle);
        fragments.add(materialFragment);
        MaterialPagerAdapter pagerAdapter = new MaterialPagerAdapter(getSupportFragmentManager(), fragments);

        pager.setAdapter(pagerAdapter);
        // With one fragment, a requested index of 1 or 2 resets selectedIndex to 0 here, while
        // initIndex keeps the requested value. selectTab is not called again here, so the header
        // keeps the tab that initView highlighted from the requested index.
        if (selectedIndex >= fragments.size()) {
            selectedIndex = 0;
        }
        pager.setCurrentItem(selectedIndex);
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
        backView = findViewById(R.id.material_back);
        backView.setOnClickListener(this);

        settingView = findViewById(R.id.material_setting);
        settingView.setOnClickListener(this);

        filterTxtView = findViewById(R.id.filter_txt);
        blurTxtView = findViewById(R.id.blur_txt);
        stickerTxtView = findViewById(R.id.sticker_txt);
        // State sets are matched in order and the first match wins. Pressed and enabled take the
        // first color, enabled and selected take the second, and the empty set at the end matches
        // every other state with the third.
        int[] colors = new int[]{Color.parseColor("#da4254"), Color.parseColor("#da4254"), Color.parseColor("#333333")};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        stickerTxtView.setTextColor(colorList);
        filterTxtView.setTextColor(colorList);
        blurTxtView.setTextColor(colorList);


        stickersHeadView = findViewById(R.id.stickers_head);
        stickersHeadView.setOnClickListener(this);
        blurHeadView = findViewById(R.id.blur_head);
        blurHeadView.setOnClickListener(this);
        filterHeadView = findViewById(R.id.filter_head);
        filterHeadView.setOnClickListener(this);

        stickersSelectedView = findViewById(R.id.stickers_selected);
        blurSelectedView = findViewById(R.id.blur_selected);
        filterSelectedView = findViewById(R.id.filter_selected);
        // This runs before pager is assigned on the next line, so it only highlights the header
        // for the requested index. initData positions the pager later.
        selectTab(selectedIndex);
        pager = (ViewPager) findViewById(R.id.material_pager);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with this code passes its "uniqid" extra on to this activity's caller and
        // closes the library.
        if (resultCode == RESULT_OK && requestCode == 272) {
            String groupId = data.getStringExtra("uniqid");
            Intent back = new Intent();
            back.putExtra("uniqid", groupId);
            setResult(RESULT_OK, back);
            if (!LibMaterialsActivity.this.isFinishing()) {
                LibMaterialsActivity.this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This result carries no "uniqid", so the caller gets RESULT_OK without a group id. It is
        // set before finish so it goes back with the closing activity.
        Intent back = new Intent();
        setResult(RESULT_OK, back);
        if (!this.isFinishing()) {
            this.finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.material_back) {
            onBackPressed();
        } else if (id == R.id.material_setting) {
            // Opens the settings screen on the current tab. It is started without a request code,
            // so it sends no result back to onActivityResult.
            Intent intent = new Intent(LibMaterialsActivity.this, LibMaterialSetting.class);
            intent.putExtra("index", selectedIndex);
            startActivity(intent);
        } else if (id == R.id.stickers_head) {
            selectedIndex = 0;
            selectTab(selectedIndex);
        } else if (id == R.id.blur_head) {
            selectedIndex = 1;
            selectTab(selectedIndex);

        } else if (id == R.id.filter_head) {
            selectedIndex = 2;
            selectTab(selectedIndex);

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        setContentView(R.layout.activity_material_lib);
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 1);
        selectedIndex = intent.getIntExtra("index", 0);
        groupName = intent.getStringExtra("group_name");
        // Copied before initData can reset selectedIndex, so the fragment still gets the tab the
        // caller asked for.
        initIndex = selectedIndex;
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
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
