/*
 * Hosts a full-screen sticker library screen with three tab headers, a settings link and a
 * ViewPager holding a single StickerGroupFragment. onCreate reads mode, index and group name from
 * the launching intent, and initView wires the tabs and their shared text colours. initData then
 * passes those values to the fragment as arguments. Tab clicks and page swipes both go through
 * selectTab, which keeps text state, indicators and pager page aligned. The screen finishes with
 * RESULT_OK, carrying either an empty intent on back or the "uniqid" returned by a child screen.
 */
package com.miribex.styleinstabox.freestyle.sticker_online;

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

import com.miribex.styleinstabox.freestyle.sticker_online.online.StickerGroupFragment;
import com.garnobex.ai.R;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener {	
	private View backView;
	private View settingsView;
	private TextView tabZeroText;
	private TextView tabOneText;
	private TextView tabTwoText;
	private View tabZeroView;
	private View tabOneView;
	private View tabTwoView;
	private View tabZeroIndicator;
	private View tabOneIndicator;
	private View tabTwoIndicator;
	private ViewPager viewPager = null;
	private Context context = null;
	private int currentIndex = 0;
	private int initialIndex = 0;
	private List<Fragment> fragments = new ArrayList<>();
	private StickerGroupFragment currentFragment = null;
	/**
	 * Defaults to 1 when the extra is absent and is passed unchanged into the fragment's
	 * arguments.
	 */
	private int mode = 1;	

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		setContentView(R.layout.activity_materials);	
		Intent intent = getIntent();
		mode = intent.getIntExtra("mode", 1);
		currentIndex = intent.getIntExtra("index", 0);
		groupName = intent.getStringExtra("group_name");
		// Keeps the index as launched, because currentIndex is later clamped in initData and
		// changed by tab clicks; the fragment receives this untouched value as "init_index".
		initialIndex = currentIndex;
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);   
        // Only RESULT_OK results are handled. For request code 272, the child's "uniqid" extra is
        // copied into this activity's result and the screen closes, so the caller receives it
        // directly.
        if (resultCode == RESULT_OK) {
	        switch (requestCode) {	        	
				case 272:{
					String uniqId = intent.getStringExtra("uniqid");
					Intent addedIntent = new Intent();
					addedIntent.putExtra("uniqid", uniqId);
					setResult(Activity.RESULT_OK, addedIntent);
					if (!isFinishing()) {
			            finish();
			        }
				}
					break;
				default:
					break;
	        }
        }
	}
	
	   
	@Override
	public void onBackPressed() {
		// The result must be set before finish for the caller to receive it; here it is RESULT_OK
		// with no extras, unlike the "uniqid" result set in onActivityResult.
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		if (!isFinishing()) {
            finish();
        }
		super.onBackPressed();		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	void initView() {
		backView = findViewById(R.id.fl_back);
		backView.setOnClickListener(this);
		settingsView = findViewById(R.id.tv_setting_materials);
		settingsView.setOnClickListener(this);
		tabTwoText = findViewById(R.id.tv_tab_2);
		tabOneText = findViewById(R.id.tv_tab_1);
		tabZeroText = findViewById(R.id.tv_tab_0);
		// ColorStateList uses the first state set that matches. Pressed and selected tabs
		// therefore get the first two colours, and the empty set at index 2 matches everything
		// else as the normal colour.
		int[] colors = new int[] { Color.parseColor("#da4254"), Color.parseColor("#da4254"), Color.parseColor("#333333") };// pressed, selected, normal
		int[][] states = new int[3][];		
		states[0] = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
		states[1] = new int[] {android.R.attr.state_enabled, android.R.attr.state_selected};
		states[2] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		tabZeroText.setTextColor(colorList);
		tabTwoText.setTextColor(colorList);
		tabOneText.setTextColor(colorList);
		tabZeroView = findViewById(R.id.ll_tag_tab_0);
		tabZeroView.setOnClickListener(this);
		tabOneView = findViewById(R.id.ll_tag_tab_1);
		tabOneView.setOnClickListener(this);
		tabTwoView = findViewById(R.id.ll_tag_tab_2);
		tabTwoView.setOnClickListener(this);
		tabZeroIndicator = findViewById(R.id.v_tag_tab_0);
		tabOneIndicator = findViewById(R.id.v_tag_tab_1);
		tabTwoIndicator = findViewById(R.id.v_tag_tab_2);
		// viewPager is still null at this point, so this call only updates tab text and
		// indicators; the null checks in selectTab cover this call.
		selectTab(currentIndex);
		viewPager = (ViewPager)findViewById(R.id.materials_pager);
	}
	
	/**
	 * Assigned in onCreate from the "group_name" extra, which yields null when the extra is
	 * missing, so this field can be null despite its initializer.
	 */
	String groupName = "";
	
	void initData() {
		Bundle data = new Bundle();
		data.putInt("mode", mode);
		data.putInt("init_index", initialIndex);
		data.putString("group_name", groupName);
		currentFragment = new StickerGroupFragment();
		currentFragment.setArguments(data);
		fragments.add(currentFragment);
		MaterialsPagerAdapter pagerAdapter = new MaterialsPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// One fragment is added, so any launch index of 1 or more is reset to 0 before the pager
		// is positioned.
		if (currentIndex >= fragments.size())
			currentIndex = 0;
		viewPager.setCurrentItem(currentIndex);				
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				currentIndex = pos;
				selectTab(currentIndex);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {				
			}
		});
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_back:
			onBackPressed();
			break;
		case R.id.ll_tag_tab_0: {
			currentIndex = 0;
			selectTab(currentIndex);
		}
			break;
		case R.id.ll_tag_tab_1: {
			// Tabs 1 and 2 set currentIndex directly, and this value is what the settings screen
			// receives as its "index".
			currentIndex = 1;
			selectTab(currentIndex);
		}
			break;
		case R.id.ll_tag_tab_2: {
			currentIndex = 2;
			selectTab(currentIndex);
		}
			break;
		case R.id.tv_setting_materials: {
			Intent intent = new Intent(this, LibMaterialSetting.class);
			// LibMaterialSetting clamps this index against its own single page, so 1 or 2 opens
			// its first page.
			intent.putExtra("index", currentIndex);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}
	
	void selectTab(int pos) {
		tabZeroIndicator.setVisibility(View.GONE);
		tabOneIndicator.setVisibility(View.GONE);
		tabTwoIndicator.setVisibility(View.GONE);
		// All three texts are deselected first, so every tab except the chosen one falls back to
		// the normal colour of the shared colour list.
		tabZeroText.setSelected(false);
		tabTwoText.setSelected(false);
		tabOneText.setSelected(false);
		switch (pos) {
		case 0:
		{
			tabZeroText.setSelected(true);
			tabZeroIndicator.setVisibility(View.VISIBLE);
			if (null != viewPager)
				viewPager.setCurrentItem(pos);
		}
			break;
		case 1:
		{
			tabOneText.setSelected(true);
			tabOneIndicator.setVisibility(View.VISIBLE);
			if (null != viewPager)
				viewPager.setCurrentItem(pos);
		}
			break;
		case 2:
		{
			tabTwoText.setSelected(true);
			tabTwoIndicator.setVisibility(View.VISIBLE);
			if (null != viewPager)
				viewPager.setCurrentItem(pos);
		}
			break;
		// Positions outside 0 to 2 show the first indicator but leave every text unselected and
		// the pager unchanged.
		default:
		{
			tabZeroIndicator.setVisibility(View.VISIBLE);
		}
			break;
		}
	}
}
