/*
 * Shows a full-screen, title-less screen with a back button, two tab headers and a ViewPager that
 * holds one sticker fragment. The starting tab comes from the "index" extra and is clamped to the
 * fragment count in initData. After that, selectTab keeps the tab indicators and the pager page in
 * step, whether the change comes from a tab click or a swipe.
 */
package com.miribex.styleinstabox.freestyle.sticker_online;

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

import com.miribex.styleinstabox.freestyle.sticker_online.online.StickerOnlineFragment;
import com.garnobex.ai.R;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener {
	
	private Context context = null;
	private View backView;
	private View tabFirstView;
	private View tabSecondView;
	private View firstTabIndicator;
	private View secondTabIndicator;
	private ViewPager viewPager = null;
	private int currentIndex = 0;
	private List<Fragment> fragments = new ArrayList<>();
	private StickerOnlineFragment currentFragment = null;
	private MaterialSettingPagerAdapter pagerAdapter = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView adds content, or Android
		// throws, so this order is fixed.
		getWindow().requestFeature(Window. FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN, WindowManager.LayoutParams. FLAG_FULLSCREEN);
		setContentView(R.layout.activity_setting_materials);
		context = this;
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; values past the last page are reset in initData.
		currentIndex = intent.getIntExtra("index", 0);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Skips finish when super already started finishing; otherwise the screen closes even if
		// super handled the press another way.
		if (!isFinishing()) {
			finish();
        }
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press goes to onBackPressed and is consumed; auto-repeat
		// events take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	void initView() {
		backView = findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		tabFirstView = findViewById(R.id.ll_tag_tab_0);
		tabFirstView.setOnClickListener(this);
		tabSecondView = findViewById(R.id.ll_tag_tab_1);
		tabSecondView.setOnClickListener(this);
		firstTabIndicator = findViewById(R.id.v_tag_tab_0);
		secondTabIndicator = findViewById(R.id.v_tag_tab_1);
		viewPager = (ViewPager)findViewById(R.id.materials_pager);
	}
	
	void initData() {
		currentFragment = new StickerOnlineFragment();		
		fragments.add(currentFragment);		
		pagerAdapter = new MaterialSettingPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// Only one fragment is added, so any index of 1 or more becomes 0; for example, an "index"
		// of 2 from the caller opens page 0. Negative values are not clamped here.
		if (currentIndex >= fragments.size())
			currentIndex = 0;
		selectTab(currentIndex);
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
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.ll_tag_tab_0: {
				currentIndex = 0;
				selectTab(currentIndex);
			}
			break;
			case R.id.ll_tag_tab_1: {
				// With one fragment this is min(1, 0) = 0, so the second tab also selects the
				// first page.
				currentIndex = Math.min(1, fragments.size() - 1);
				selectTab(currentIndex);
			}
			break;
			default:
				break;
		}
	}

	void selectTab(int pos) {
		// Both indicators are hidden first so that, in every case below, exactly one ends up
		// visible.
		firstTabIndicator.setVisibility(View.GONE);
		secondTabIndicator.setVisibility(View.GONE);
		switch (pos) {
			case 0:
			{
				firstTabIndicator.setVisibility(View.VISIBLE);
				if (null != viewPager)
					viewPager.setCurrentItem(pos);
			}
				break;
			case 1:
			{
				secondTabIndicator.setVisibility(View.VISIBLE);
				if (null != viewPager)
					viewPager.setCurrentItem(pos);
			}
				break;
			// Any other position, such as a negative index, lights the first indicator but leaves
			// the pager page unchanged.
			default:
			{
				firstTabIndicator.setVisibility(View.VISIBLE);
			}
				break;
		}
	}
}
