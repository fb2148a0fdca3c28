/*
 * Builds a bottom toolbar from an inflated layout, wiring each button to report a fixed integer
 * code to one optional listener, and gives the button row a minimum width per visible button. Both
 * constructors run setupViews, which inflates, attaches click handlers and sizes the row once.
 * Afterwards setIsShowRemove and setIsShowTools toggle two buttons, and the listener can be set or
 * replaced at any time because each click reads it when it fires.
 */
package com.bramerel.suit.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bramerel.suit.square.R;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class LibSquareBottomBar extends LinearLayout {

	/**
	 * Button views looked up in setupViews; each one forwards its own click code to the listener.
	 */
	View canvasView;
	View bgView;
	View filterView;
	View editView;
	View textContainerView;
	View stickerView;
	View cropView;
	View blurView;
	View leakView;
	View bgLeakView;
	View adjustView;
	View frameView;
	View borderView;
	View shapeView;
	View favoriteView;
	View snapView;
	View itemRemoveView;
	View itemPaintView;

	/**
	 * Row of buttons whose visible child count sets its minimum width.
	 */
	private LinearLayout bottomButtonLayout;

	/**
	 * Receives the code of the tapped button, for example 1 from canvasView, 9 from cropView, 25
	 * from itemPaintView.
	 */
	public interface OnBottomBarListener {

		void onItemClick(int buttonType);

	}

	/**
	 * Null until setOnBottomBarListener is called; every handler checks it, so taps before then
	 * are dropped.
	 */
	protected OnBottomBarListener bottomBarListener;

	public LibSquareBottomBar(Context context) {
		super(context);
		setupViews(context);
	}

	public LibSquareBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	/**
	 * The lookups below must come after addView, because findViewById only searches views already
	 * attached under this bar.
	 */
	protected void setupViews(Context context) {
		LinearLayout.LayoutParams mainRlParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		setLayoutParams(mainRlParam);

		// Inflated without a parent, so the layout root's own params are ignored and mainRlParam
		// is used when adding it.
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.square_view_bottom_bar, null);
		addView(mainView, mainRlParam);

		snapView = findViewById(R.id.ly_snap);
		// Each handler reports one code, and all codes are distinct but not in layout order: 24
		// here, then 22, 25, 21, 20, 19, 18, 17, 16, 23, 5, 1, 7, 8, 6, 3, 4, 2, 9.
		snapView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(24);
				}
			}
		});

		itemRemoveView = findViewById(R.id.fl_item_remove);
		itemRemoveView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(22);
				}
			}
		});

		itemPaintView = findViewById(R.id.fl_item_paint);
		itemPaintView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(25);
				}
			}
		});

		bgLeakView = findViewById(R.id.ly_bgleak);
		bgLeakView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(21);
				}
			}
		});

		favoriteView=findViewById(R.id.ly_favorite);
		favoriteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(20);
				}
			}
		});

        shapeView = findViewById(R.id.ly_shape);
		shapeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(19);
				}
			}
		});

		borderView = findViewById(R.id.ly_border);
		borderView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(18);
				}
			}
		});

		adjustView = findViewById(R.id.ly_adjust);
		adjustView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(17);
				}
			}
		});

		frameView = findViewById(R.id.ly_frame);
		frameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(16);
				}
			}
		});

		// The tools button is not kept in a field; setIsShowTools looks it up again by id.
		findViewById(R.id.fl_tools).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(23);
				}
			}
		});

		filterView = findViewById(R.id.ly_filter);
		filterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(5);
				}
			}
		});

		canvasView = findViewById(R.id.ly_canvas);
		canvasView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(1);
				}
			}
		});

		editView = findViewById(R.id.ly_edit);
		editView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(7);
				}
			}
		});

		textContainerView = findViewById(R.id.ly_text_container);
		textContainerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(8);
				}
			}
		});

		stickerView = findViewById(R.id.ly_sticker);
		stickerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(6);
				}
			}
		});

		bgView = findViewById(R.id.ly_bg);
		bgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(3);
				}
			}
		});

		leakView = findViewById(R.id.ly_leak);
		leakView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(4);
				}

			}
		});

		blurView = findViewById(R.id.ly_blur);
		blurView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(2);
				}
			}
		});

		cropView = findViewById(R.id.ly_crop);
		cropView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomBarListener != null) {
					bottomBarListener.onItemClick(9);
				}
			}
		});

		//增加底边栏品项后,要增加最低宽度
		bottomButtonLayout = (LinearLayout)findViewById(R.id.bottom_button_fl);
		// Each visible button is allotted the screen width divided by 5.5; on a 1080-pixel screen
		// that is 196 pixels (1080 / 5.5 = 196.36, truncated), so seven visible buttons give a
		// minimum of 1372 pixels.
		int bottomItemWidth = (int)((float)ScreenUtil.getScreenWidth(getContext())/5.5f);
		int visibleBtns=0;
		// Only VISIBLE children count; GONE or INVISIBLE ones add nothing, and with none visible
		// the minimum width is 0.
		for(int i=0,k=bottomButtonLayout.getChildCount();i<k;i++){
			View v=bottomButtonLayout.getChildAt(i);
			if(v.getVisibility()==View.VISIBLE){
				visibleBtns++;
			}
		}
		// The count is taken only here, so visibility changes made later through setIsShowRemove
		// or setIsShowTools leave this minimum unchanged.
		bottomButtonLayout.setMinimumWidth(visibleBtns*bottomItemWidth);
	}

	/**
	 * Uses GONE when hiding, so the remove button takes no space in the layout.
	 */
	public void setIsShowRemove(boolean isShow) {
		if (isShow) {
			findViewById(R.id.fl_item_remove).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.fl_item_remove).setVisibility(View.GONE);
		}
	}

	/**
	 * Uses GONE when hiding, so the tools button takes no space in the layout.
	 */
	public void setIsShowTools(boolean isShow) {
		if (isShow) {
			findViewById(R.id.fl_tools).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.fl_tools).setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops codes from being delivered.
	 */
	public void setOnBottomBarListener(OnBottomBarListener barListener) {
		this.bottomBarListener = barListener;
	}
}
