/*
 * Runs a square photo editor. It loads the image named by the "uri" intent extra into a square
 * preview and opens tool bars that change that preview: background, filter, frame, edit, tag,
 * light leak, sticker and shape. Each show method closes the other bars through hideAllBars, adds
 * its own bar to the tool layout and slides it in. Closing a bar slides it out with this activity
 * as the animation listener, and onAnimationEnd then calls hideAllBars to tear the bars down.
 * Sizes from computeLayoutSizes reach the bars through barSlideDistance and bottomMargin. Pressing
 * OK asks the preview for a full-size bitmap, which comes back with text stickers drawn on and is
 * handed to the result screen.
 */
package com.miribex.bestsquare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.bestsquare.activity.part.BestBackgroundBarView;
import com.miribex.bestsquare.activity.part.BestBlurAdjustView;
import com.miribex.bestsquare.activity.part.BestBorderBarView;
import com.miribex.bestsquare.activity.part.BestDoubleBlurAdjustView;
import com.miribex.bestsquare.activity.part.BestEditBarView;
import com.miribex.bestsquare.activity.part.BestFilterBarView;
import com.miribex.bestsquare.activity.part.BestLeakBarView;
import com.miribex.bestsquare.activity.part.BestMosaicAdjustView;
import com.miribex.bestsquare.activity.part.BestTagBarView;
import com.miribex.bestsquare.ad.AdLoader;
import com.miribex.bestsquare.ad.AdManager;
import com.miribex.bestsquare.application.BeSquareApplication;
import com.miribex.bestsquare.application.ImageSizeConfig;
import com.miribex.bestsquare.pattern.PatternRes;
import com.miribex.bestsquare.lib.border.BorderEffect;
import com.miribex.bestsquare.shape.ShapeRes;
import com.miribex.bestsquare.shape.ViewShapeBar;
import com.miribex.bestsquare.sticker.BestStickerBarView;
import com.miribex.bestsquare.sticker.StickerRes;
import com.miribex.bestsquare.view.BestDragSnapView;
import com.miribex.bestsquare.view.BestSizeView;
import com.miribex.bestsquare.view.DragSnapTextView;
import com.miribex.bestsquare.view.ISShowTextStickerView;
import com.miribex.libbestsquare.R;
import com.facebook.ads.NativeAd;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import org.cyvirix.lib.bitmap.AsyncBitmapLoader;
import org.cyvirix.lib.bitmap.BitmapLoadListener;
import org.cyvirix.lib.bitmap.BitmapScaleUtil;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.dialog.ProcessDialogFragment;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.filter.listener.OnFilterFinishedListener;
import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.text.TextStickerManager;
import org.cyvirix.lib.text.util.TextLibInitializer;
import org.cyvirix.lib.util.PreferencesUtil;
import org.cyvirix.lib.util.ScreenInfoUtil;

/**
 * Abstract base class. It handles three kinds of callback: the snap view's tag callbacks, the
 * preview's result-bitmap callback, and the animator listener that every slide-out passes, so a
 * bar is removed once it has slid out of view.
 */
public abstract class BeSquareActivity extends BaseActivity implements BestDragSnapView.OnSnapListener,
		BestSizeView.OnGetResultBitmapListener, Animator.AnimatorListener {

	/**
	 * Side length in pixels of the square preview. computeLayoutSizes sets it, and
	 * initBackgroundBarLoad uses it as the lower bound of the image load size.
	 */
	public static int viewSize = 0;

	EditText tagEditText;
	protected BestDragSnapView dragSnapView;
	private InputMethodManager inputMethodManager;

	private BestKeyboardLayout tagKeyboardLayout;

	private FrameLayout topBarLayout;
	private FrameLayout commonBarLayout;

	protected FrameLayout rootLayout;

	protected LinearLayout linearLayout;

	/**
	 * Manages the text layer above the preview and creates that layer's bitmap for
	 * drawTextOnBitmap.
	 */
	private TextStickerManager textManager;
	private ISShowTextStickerView textStickerView;

	/**
	 * Distance the tool layout slides, equal to bottomMargin plus 60dp, so a bar starts fully
	 * below its final place.
	 */
	protected int barSlideDistance;

	/**
	 * Downward shift of the image container while the shape bar is open, 50dp.
	 */
	protected int imgContainerSlide;

	/**
	 * Pixels left below the square preview, passed to the background bar.
	 */
	private int bottomMargin;

	/**
	 * Colors of the tag being edited. They are copied from a clicked snap text, changed by the tag
	 * bar, and handed to the snap view on commit.
	 */
	private int tagTextColor;

	private int tagBackgroundColor;

	ImageView snapPromptView;

	protected ProcessDialogFragment processDialog;

	/**
	 * Set when a child activity returns result code 256. onResume then opens the sticker bar once
	 * and clears the flag.
	 */
	private boolean resultReturned;

	/**
	 * Image loaded from imageUri, used for the blur and mosaic backgrounds and recycled in
	 * onDestroy.
	 */
	private Bitmap sourceBitmap;

	BestBackgroundBarView backgroundBar;
	BestFilterBarView filterBar;
	BestBorderBarView borderBar;
	BestEditBarView editBar;

	BestTagBarView tagBar;
	BestLeakBarView leakBar;

	BestStickerBarView stickerBar;

	BestBlurAdjustView blurAdjustBar;

	BestMosaicAdjustView mosaicAdjustBar;

	BestDoubleBlurAdjustView doubleBlurAdjustBar;

	ViewShapeBar shapeBar;

	View filterButton;
	View stickerButton;
	View frameButton;
	View editButton;
	View tagButton;
	View leakButton;
	View textButton;
	View backButton;
	View okButton;
	protected BestSizeView sizeView;

	protected Uri imageUri;

	boolean barsVisible = true;
	boolean panelOpen = false;

	/**
	 * Becomes true once setSourceBitmap receives a usable bitmap; until then each onResume retries
	 * the load.
	 */
	protected boolean processing = false;

	/**
	 * The border, light-leak and filter bars each receive their last selected item, so a reopened
	 * bar starts on the previous choice.
	 */
	private int borderIndex = 0;

	private int leakIndex = 0;

	private int filterIndex = 0;

	/**
	 * True while a tool bar opened by a show method is up; the back key then closes the bar
	 * instead of leaving.
	 */
	protected boolean panelActive = false;

	/**
	 * Initial blur strength in percent; setSourceBitmap applies it as 25 / 100 = 0.25.
	 */
	private int blurLevel = 25;

	private int defaultLevel = 5;

	private int blurDefault = 25;

	/**
	 * Space above the preview, 102dp or 50dp depending on screen height. It is also used as the
	 * tag editor's top margin.
	 */
	private int topMargin = 0;

	protected FrameLayout toolLayout;

	protected FrameLayout tagToolLayout;

	/**
	 * True from opening the tag bar until the text is committed or the bars are hidden; onKeyDown
	 * swallows the back key during that time.
	 */
	private boolean tagModeActive = false;

	/**
	 * Last background type chosen. It starts at 3, the blur type that setSourceBitmap applies
	 * first, and is checked to undo type 7 when another type is picked.
	 */
	private int backgroundType = 3;

	/**
	 * Prompt image loaded from assets. It is recycled when the prompt is tapped away or when the
	 * activity is destroyed.
	 */
	Bitmap snapPromptBitmap = null;

	/**
	 * Running product of the edit bar's zoom steps, kept to choose the step that moves back toward
	 * 1.
	 */
	private float zoomScale = 1.0f;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_besquare);

		TextLibInitializer.init(this);
		String imagePath = getIntent().getStringExtra("uri");
		// Without the extra, finish() only schedules the close. The setup below still runs with
		// imageUri null, and initBackgroundBarLoad then reports that with a toast.
		if (imagePath != null) {
			imageUri = Uri.parse(imagePath);
		} else {
			Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
			finish();
		}

		// Order matters here: initViews creates textManager, which computeLayoutSizes uses, and
		// computeLayoutSizes sets topMargin, which initTagEditor applies.
		initViews();
		bindToolButtons();
		computeLayoutSizes();

		initTagEditor();

		// Screens at least 640dp tall get the high-memory setup. The Class.forName call loads
		// AsyncTask first, and any Throwable from either step silently skips that setup.
		if (ScreenInfoUtil.screenHeightDp(this) >= 640) {
			try {
				Class.forName("android.os.AsyncTask");
				initHighMemory();
			} catch (Throwable e) {
			}
		} else {
			initLowMemory();
		}

		// The ad is loaded only while no "click" flag is stored. Clicking the ad stores "true",
		// and from then on background type 8 opens the shape bar without showing an ad.
		if (PreferencesUtil.get(this, "shape_lock", "click") == null) {
			adManager = new AdManager();
			adManager.load((Context) this);
			adManager.setOnAdClickListener(new AdLoader.OnAdClickListener() {
				@Override
				public void onAdClick() {
					PreferencesUtil.save(BeSquareActivity.this, "shape_lock", "click", "true");
				}
			});
		}
	}

	/**
	 * Hook for screens under 640dp tall; it does nothing here.
	 */
	protected void initLowMemory() {

	}

	/**
	 * Called for screens at least 640dp tall; subclasses must supply it.
	 */
	protected abstract void initHighMemory();

	/**
	 * Wires the snap view and the tag editor. The Done action and the back key both commit the
	 * typed tag to the snap view and close all bars. Keyboard size changes are passed to the open
	 * tag bar so it can resize its layouts.
	 */
	private void initTagEditor() {
		dragSnapView = (BestDragSnapView) findViewById(R.id.drag_snap_view);
		dragSnapView.setOnSnapListener(this);

		tagEditText = (EditText) findViewById(R.id.edit_tag_text);
		tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (tagBar != null) {
						tagBar.release();
					}
					commitTagText();
					hideAllBars();
				}
				// Consumes every editor action, not only Done, so the input method's default
				// action never runs.
				return true;
			}

		});
		tagEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (tagBar != null) {
						tagBar.release();
					}
					commitTagText();
					hideAllBars();
					ret = true;
				}
				// Only the back key is consumed; all other keys reach the editor.
				return ret;
			}
		});

		inputMethodManager = (InputMethodManager) tagEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		tagKeyboardLayout = (BestKeyboardLayout) this.findViewById(R.id.root_tag_text);
		tagKeyboardLayout.setOnSizeChangedListener(new BestKeyboardLayout.OnSizeChangedListener() {

			@Override
			public void onKeyboardSizeChanged(boolean sizeChanged, int w, int h, int oldh) {
				if (tagBar != null) {
					tagBar.resizeLayouts(w, h, oldh);
				}

			}
		});

		tagEditText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams editParam = (RelativeLayout.LayoutParams) tagEditText.getLayoutParams();
		// Needs topMargin from computeLayoutSizes, so this method must run after it.
		editParam.topMargin = topMargin;
		tagEditText.setLayoutParams(editParam);
	}

	/**
	 * Undoes slideImgContainer: it shows the top bar again and moves the container back to its
	 * layout position.
	 */
	private void showTopBar() {
		topBarLayout.setVisibility(FrameLayout.VISIBLE);
		findViewById(R.id.img_container).setTranslationY(0.0F);
	}

	/**
	 * Bound to the text button. It closes every bar and then asks the text manager to add a new
	 * text.
	 */
	private void closeTextEditor() {
		hideAllBars();
		textManager.addText();
	}

	/**
	 * Shows the snap hint at most once, as decided by the preference flag. Tapping the hint
	 * removes its view and recycles its bitmap.
	 */
	private void setupSnapPrompt() {
		if (isSnapPromptShown())
			return;

		snapPromptView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rootLayout.removeView(snapPromptView);
				if (snapPromptView != null) {
					snapPromptView.setImageBitmap(null);
					snapPromptView.setVisibility(View.INVISIBLE);
				}
				if (snapPromptBitmap != null && !snapPromptBitmap.isRecycled()) {
					snapPromptBitmap.recycle();
				}
				snapPromptBitmap = null;
			}
		});

		snapPromptView.setVisibility(View.VISIBLE);
		snapPromptBitmap = BitmapUtils.loadFromAssets(this.getResources(), "snap_prompt.png");
		snapPromptView.setImageBitmap(snapPromptBitmap);

		// Marked as shown immediately, so the hint appears only the first time even if it is never
		// tapped.
		markSnapPromptShown();
	}

	@Override
	public void onSnapTextClicked(DragSnapTextView view) {
		if (dragSnapView.hasTextView(view)) {
			tagEditText.setText("");
			tagEditText.setText(view.getText());
			// Puts the caret at the end of the restored text.
			tagEditText.setSelection(tagEditText.length());
			tagTextColor = view.getDragSnapTextViewTextColor();
			tagBackgroundColor = view.getDragSnapTextViewTextBackgroundColor();
			tagEditText.setTextColor(tagTextColor);
			tagEditText.setBackgroundColor(tagBackgroundColor);
		}
		if (dragSnapView.removeTextView(view)) {
			tagEditText.setVisibility(View.VISIBLE);
			showTagBarFromSnap();
			showKeyboard(true);
		}
	}

	public void showTagBarFromSnap() {
		showTagBar(true);
	}

	/**
	 * Toggles the tag bar: a call while the bar exists just closes everything. In snap mode the
	 * current background color is mapped to a bar item and the text is kept; otherwise the editor
	 * is cleared.
	 */
	public void showTagBar(final boolean fromSnap) {
		if (tagBar != null) {
			hideAllBars();
			return;
		}

		hideAllBars();
		panelActive = true;
		tagBar = new BestTagBarView(this, tagEditText, inputMethodManager);

		// OK and back are hidden while typing; hideAllBars shows them again.
		okButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);

		tagModeActive = true;

		if (!fromSnap) {
			clearTagText();
		} else {
			int index = tagBar.mapBgType(tagBackgroundColor);
			tagBar.setTextBgPicSelect(index);
		}

		tagBar.setOnTagNewListenerListener(new BestTagBarView.TagListener() {
			@Override
			public void onKeyboardClicked() {
				showTagEditor(fromSnap);
			}

			@Override
			public void onBgColorChanged(int textColor, int bkgColor) {
				tagTextColor = textColor;
				tagBackgroundColor = bkgColor;
				tagEditText.setTextColor(textColor);
				tagEditText.setBackgroundColor(bkgColor);
			}

			@Override
			public void onDone() {
				tagBar.release();
				commitTagText();

				// After the first finished tag, the one-time snap hint appears.
				setupSnapPrompt();
				hideAllBars();
			}
		});

		tagToolLayout.addView(tagBar);
		tagBar.triggerKeyboard();
	}

	/**
	 * Loads the source image once. The processing flag stays false until setSourceBitmap receives
	 * a usable bitmap, so each onResume retries after a failed load but never after a success.
	 */
	protected void initBackgroundBarLoad() {
		if (this.processing == false) {
			showProcessing();
			// The load size is the larger of the configured high size and the preview side. The
			// local variable hides the static field, which is reached here as this.viewSize.
			int viewSize = ImageSizeConfig.getSize("high");
			if (viewSize < this.viewSize) {
				viewSize = this.viewSize;
			}

			if (imageUri == null) {
				Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
			} else {
				AsyncBitmapLoader.load(this, imageUri, viewSize, new BitmapLoadListener() {

					@Override
					public void onBitmapLoaded(Bitmap bitmap) {
						setSourceBitmap(bitmap);
					}
				});
			}
		}
	}

	/**
	 * Callback of the async loader. A null bitmap only hides the progress dialog, and a recycled
	 * one closes the activity. Otherwise the method stores the bitmap, builds the background bar,
	 * takes automatic colors for the preview and applies the initial blur of blurLevel / 100.
	 */
	public void setSourceBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (bitmap.isRecycled()) {
				finish();
				return;
			}
			sourceBitmap = bitmap;
			processing = true;
			initBackgroundBar();
			sizeView.applyAutoColors(sourceBitmap);
			setBlurBackground(blurLevel / 100.0F, false);
		}

		hideProcessing();
	}

	/**
	 * Builds the background bar in the common bar area. Each choice carries a type, a resource and
	 * a selected item, which the switch below handles.
	 */
	public void initBackgroundBar() {
		backgroundBar = new BestBackgroundBarView(this, null, bottomMargin);
		backgroundBar.applyAutoColors(sourceBitmap);

		backgroundBar.setOnBackgroundClickedListener(new BestBackgroundBarView.BackgroundClickListener() {
			@Override
			public void onBackgroundChanged(int type, WBRes res, int selectItem) {
				// Default strength; each blur type overwrites it based on selectItem.
				int blurValue = 70;
				// Type 7 scales the preview to 0.9 in applyBlurBackground, so switching to any
				// other type restores the original first.
				if (backgroundType == 7 && type != 7) {
					sizeView.setOrignial();
				}

				switch (type) {
				case 2:
					if (res instanceof WBColorRes) {
						WBColorRes colorRes = (WBColorRes) res;
						ColorDrawable drawable = new ColorDrawable(colorRes.getColor());
						sizeView.backgroundColor = (colorRes.getColor());
						sizeView.setSquareBackground(drawable, false);
					}
					break;
				case 3: {
					// Item 1 gives a blur fraction of 0.6, item 2 gives 0.3, and any other item
					// gives 0.1.
					if (selectItem == 1) {
						blurValue = 60;
					} else if (selectItem == 2) {
						blurValue = 30;
					} else {
						blurValue = 10;
					}
					setBlurBackground(blurValue / 100.0F, false);
				}
					break;

				case 4: {
					// Block size in pixels: item 1 gives (9 + 1) * 2 = 20, item 2 gives (5 + 1) *
					// 2 = 12, and any other item gives (2 + 1) * 2 = 6.
					int imgStyle = 2;
					if (selectItem == 1) {
						imgStyle = 9;
					} else if (selectItem == 2) {
						imgStyle = 5;
					} else {
						imgStyle = 2;
					}
					imgStyle++;
					applyMosaicBackground(imgStyle * 2);
				}
					break;

				case 5:
					if (res instanceof PatternRes) {
						GradientDrawable drawable = ((PatternRes) res).getGradientDrawable();
						// Bounds are set to the preview's size so the gradient fills the whole
						// square.
						drawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
						sizeView.setSquareBackground(drawable, false);
					}
					break;

				case 6:
					// Hue is reset before an image background is set, as the mosaic path also
					// does.
					sizeView.setHueValue(0.0f);
					if (res instanceof WBImageRes) {
						Bitmap bitmap = ((WBImageRes) res).getLocalImageBitmap();
						BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
						drawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
						sizeView.setSquareBackground(drawable, false);
					}
					break;

				case 7:
					if (selectItem == 1) {
						blurValue = 60;
					} else if (selectItem == 2) {
						blurValue = 30;
					} else {
						blurValue = 10;
					}
					// Uses the same item-to-fraction mapping as type 3, but goes through the
					// framed blur of applyBlurBackground.
					applyBlurBackground(blurValue / 100.0F);
					break;

				case 8: {
					// Once the ad has been clicked, the shape bar opens directly. Otherwise an ad
					// is shown first, and the bar opens only when showAd returns false.
					String clickFlag = PreferencesUtil.get(BeSquareActivity.this, "shape_lock", "click");
					if (clickFlag != null) {
						showShapeBar();
					} else {
						boolean result = adManager.showAd(BeSquareActivity.this);
						if (!result) {
							showShapeBar();
						}
					}
				}
					break;
				}
				// Remembered for the type-7 check on the next choice.
				backgroundType = type;
				// The code changes only for resources that have a name; otherwise the previous
				// code, initially B03, stays.
				if (res != null && res.getName() != null) {
					backgroundCode = res.getCode();
				}
			}

		});

		commonBarLayout.addView(backgroundBar);
	}

	/**
	 * Background code returned by getBackgroundCode.
	 */
	String backgroundCode = "B03";

	/**
	 * Connects each toolbar button to its action. OK shows the progress dialog and requests the
	 * high-quality result, which arrives in onGetResultBitmap.
	 */
	public void bindToolButtons() {
		backButton = findViewById(R.id.vBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackRequested();
			}
		});
		okButton = findViewById(R.id.vOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showProcessing();
				applyHighQuality();
			}
		});
		filterButton = findViewById(R.id.v_filter);
		filterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFilterBar();
			}
		});
		stickerButton = findViewById(R.id.v_sticker);
		stickerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showStickerBar();
			}
		});

		frameButton = findViewById(R.id.v_frame);
		frameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showBorderBar();
			}
		});

		editButton = findViewById(R.id.v_edit);
		editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEditBar();
			}
		});

		tagButton = findViewById(R.id.v_tag);
		tagButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTagBar(false);
			}
		});

		leakButton = findViewById(R.id.v_lightleak);
		leakButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLeakBar();
			}
		});

		textButton = findViewById(R.id.v_text);
		textButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeTextEditor();
			}
		});
	}

	/**
	 * Renders at the configured high size together with the snap view's tags; the result comes
	 * back through onGetResultBitmap.
	 */
	protected void applyHighQuality() {
		sizeView.requestResultBitmap(ImageSizeConfig.getSize("high"), dragSnapView);
	}

	/**
	 * Exit hook, empty here, reached from the back button and from the back key when no bar is
	 * open.
	 */
	public void onExit() {
	}

	public void onBackRequested() {
		onExit();
	}

	/**
	 * Sizes the square preview from the screen height in dp. Tall screens reserve 50, 52, 70 and
	 * 60dp; screens under 640dp reserve 50, 70 and 60dp. The result is capped at the screen width
	 * in pixels. Example: a 700dp screen gives 700 - 232 = 468dp, or the screen width if that is
	 * smaller.
	 */
	public void computeLayoutSizes() {
		int screenWidth = ScreenInfoUtil.screenWidth(this);

		// Measured in dp, unlike screenWidth, which is in pixels.
		int screenHeight = ScreenInfoUtil.screenHeightDp(this);

		int viewSize = 0;
		if (screenHeight >= 640) {
			viewSize = ScreenInfoUtil.dip2px(this, screenHeight - 50 - 52 - 70 - 60);
		} else {
			viewSize = ScreenInfoUtil.dip2px(this, screenHeight - 50 - 70 - 60);
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.img_container);
		if (viewSize > screenWidth) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			lp.width = screenWidth;
			lp.height = screenWidth;

			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			com.miribex.bestsquare.activity.BeSquareActivity.viewSize = screenWidth;
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			lp.width = viewSize;
			lp.height = viewSize;

			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			com.miribex.bestsquare.activity.BeSquareActivity.viewSize = viewSize;
		}

		// 界面空间分配
		if (screenHeight >= 640) {
			// Example for a 700dp screen with a 468dp preview: bottomMargin = 538dp - 468dp =
			// 70dp, and barSlideDistance = 70dp + 60dp = 130dp, both converted to pixels.
			topMargin = ScreenInfoUtil.dip2px(this, 102);
			bottomMargin = ScreenInfoUtil.dip2px(this, screenHeight - 50 - 52 - 60) - com.miribex.bestsquare.activity.BeSquareActivity.viewSize;
			barSlideDistance = bottomMargin + ScreenInfoUtil.dip2px(this, 60);
			imgContainerSlide = ScreenInfoUtil.dip2px(this, 50);
		} else {
			topMargin = ScreenInfoUtil.dip2px(this, 50);
			bottomMargin = ScreenInfoUtil.dip2px(this, screenHeight - 50 - 60) - com.miribex.bestsquare.activity.BeSquareActivity.viewSize;
			barSlideDistance = bottomMargin + ScreenInfoUtil.dip2px(this, 60);
			imgContainerSlide = ScreenInfoUtil.dip2px(this, 50);
		}

		// Both terms read the screen width, so left is 0 and the text area is the screen-width
		// square starting at topMargin.
		int left = (ScreenInfoUtil.screenWidth(this) - screenWidth) / 2;
		int top = 0 + topMargin;
		textManager.setTextArea(new RectF(left, top, left + screenWidth, top + screenWidth));
	}

	/**
	 * Toggles the filter bar. Selecting a filter shows the progress dialog until the preview
	 * reports the filter finished. The chosen index is kept, so a reopened bar starts on it.
	 */
	public void showFilterBar() {
		if (filterBar != null) {
			hideAllBars();
			return;
		}

		hideAllBars();
		panelActive = true;
		filterBar = new BestFilterBarView(this, filterIndex, barSlideDistance);
		filterBar.setOnFilterBarViewListener(new BestFilterBarView.FilterBarListener() {
			@Override
			public void onFilterBarClosed() {
				if (filterBar != null) {
					markBarsVisible();
					// The slide-out ends in onAnimationEnd, which removes and releases the bar.
					slideToolOut(barSlideDistance, BeSquareActivity.this);
				}
			}

			@Override
			public void onFilterSelected(WBRes res, int index) {
				showProcessing();
				filterIndex = index;
				sizeView.setFilter(res, new OnFilterFinishedListener() {

					@Override
					public void postFinished() {
						hideProcessing();
					}
				});
			}
		});
		toolLayout.addView(filterBar);
		slideToolIn(barSlideDistance);
	}

	/**
	 * Not a toggle: it always opens a full-screen sticker chooser that slides in from the bottom
	 * of the screen.
	 */
	public void showStickerBar() {
		hideAllBars();

		panelActive = true;
		stickerBar = new BestStickerBarView(this);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerBar.getLayoutParams();
		int viewheight = ScreenInfoUtil.screenHeight(this);
		int width = ScreenInfoUtil.screenWidth(this);
		if (params == null) {
			params = new RelativeLayout.LayoutParams(width, viewheight);
		}
		stickerBar.setLayoutParams(params);
		// The same params object is passed to addView below, so this rule, added after
		// setLayoutParams, still takes effect.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
		toolLayout.addView(stickerBar, params);
		slideToolIn(ScreenInfoUtil.screenHeight(this));
		stickerBar.setOnStickerChooseListener(new BestStickerBarView.StickerChooseListener() {
			@Override
			public void onStickerChosen(WBRes res) {
				((StickerRes) res).loadImage(BeSquareActivity.this, new WBImageRes.OnResImageLoadListener() {
					@Override
					public void onImageLoadFaile() {
						hideAllBars();
						Toast.makeText(BeSquareActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onImageLoadFinish(Bitmap bmp) {
						if (sizeView == null) {
							return;
						}
						// At most eight stickers are allowed; a ninth shows a toast and leaves the
						// chooser open.
						if (textStickerView.getStickerCount() >= 8) {
							String hintInfo = getResources().getString(R.string.max_sticker_toast);
							Toast.makeText(BeSquareActivity.this, hintInfo, Toast.LENGTH_LONG).show();
						} else {
							textStickerView.showBitmapSticker(bmp);
							hideAllBars();
						}

					}
				});

			}

			@Override
			public void onCancel() {
				slideToolOut(ScreenInfoUtil.screenHeight(BeSquareActivity.this), BeSquareActivity.this);
			}

		});

	}

	/**
	 * True only when the stored flag equals "1"; a missing flag counts as not shown.
	 */
	public boolean isSnapPromptShown() {
		String flag = PreferencesUtil.get(this, "bestsquare_popup_snap_flag", "snap_popup_flag");
		return flag != null && flag.compareTo("1") == 0;
	}

	public void markSnapPromptShown() {
		PreferencesUtil.save(this, "bestsquare_popup_snap_flag", "snap_popup_flag", "1");
	}

	/**
	 * Toggles the frame bar. Each choice first clears all frame effects, then applies the matching
	 * named overlay effect, or the plain border for any other name. A choice with no effect or no
	 * name is ignored.
	 */
	public void showBorderBar() {
		if (borderBar != null) {
			hideAllBars();
			return;
		}

		hideAllBars();
		panelActive = true;
		borderBar = new BestBorderBarView(this, borderIndex, barSlideDistance);
		borderBar.setOnBorderChangedListener(new BestBorderBarView.BorderChangedListener() {
			@Override
			public void onBorderChanged(BorderEffect effect, BorderEffect overlapEffect, int selectItem) {
				if (effect == null)
					return;

				if (effect.getName() == null)
					return;
				clearShapeEffects();
				borderIndex = selectItem;

				if (effect.getName().compareTo("border_shadow") == 0) {
					sizeView.setShadow(true, overlapEffect);
				} else if (effect.getName().compareTo("border_feather") == 0) {
					sizeView.setFeatherBitmap(true, overlapEffect);
				} else if (effect.getName().compareTo("border_overlay1") == 0) {
					sizeView.setOverlapping(true, overlapEffect);
				} else if (effect.getName().compareTo("border_overlay2") == 0) {
					sizeView.setBlurOverlay(true, overlapEffect);
				} else if (effect.getName().compareTo("border_overlay3") == 0) {
					sizeView.setOverlay(true, overlapEffect);
				} else {
					// Plain borders pass no overlap effect.
					sizeView.setBorder(effect, null);
				}
			}

			@Override
			public void onClose() {
				markBarsVisible();
				slideToolOut(barSlideDistance, BeSquareActivity.this);
			}
		});
		toolLayout.addView(borderBar);
		slideToolIn(barSlideDistance);
	}

	/**
	 * Toggles the edit bar. Types 1 to 4 mirror, rotate by 90 degrees and flip; types 5 and 6 zoom
	 * in and out in 1% steps and show grid lines for 200 ms.
	 */
	public void showEditBar() {
		if (editBar != null) {
			hideAllBars();
			return;
		}

		hideAllBars();
		panelActive = true;
		editBar = new BestEditBarView(this, barSlideDistance);
		editBar.setOnSizeEditBarViewListener(new BestEditBarView.EditBarListener() {
			@Override
			public void onToolSelected(int type) {
				switch (type) {
				case 1:
					sizeView.mirror();
					break;

				case 2:
					sizeView.rotate(90.0F);
					break;

				case 3:
					sizeView.flip(180.0F);
					break;

				case 4:
					sizeView.flip(0);
					break;

				case 5:
					// Zoom in: at or above 1, multiply by 1.01; below 1, undo a zoom-out step by
					// dividing by 0.99. For example, 0.99 becomes 1.0 up to float rounding.
					if (zoomScale >= 1.0f) {
						sizeView.zoom(1.01f);
						zoomScale *= 1.01f;
					} else if (zoomScale < 1.0f) {
						sizeView.zoom(1.0f / 0.99f);
						zoomScale = zoomScale * 1.0f / 0.99f;
					}
					sizeView.setShowGridLine(true);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							sizeView.setShowGridLine(false);
						}
					}, 200);
					break;

				case 6:
					// Zoom out mirrors zoom in: at or below 1, multiply by 0.99; above 1, divide
					// by 1.01, so 1.01 returns to about 1.0.
					if (zoomScale <= 1.0f) {
						sizeView.zoom(0.99f);
						zoomScale *= 0.99f;
					} else if (zoomScale > 1.0f) {
						sizeView.zoom(1.0f / 1.01f);
						zoomScale = zoomScale * 1.0f / 1.01f;
					}
					sizeView.setShowGridLine(true);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							sizeView.setShowGridLine(false);
						}
					}, 200);
					break;

				default:
					break;
				}
			}

			@Override
			public void onCloseClicked() {
				slideToolOut(barSlideDistance, BeSquareActivity.this);
			}

		});
		toolLayout.addView(editBar);
		slideToolIn(barSlideDistance);
	}

	/**
	 * Not a toggle: it always recreates the light-leak bar with the last selected item and hue.
	 * Picking an item hands its image resource to the preview.
	 */
	public void showLeakBar() {
		hideAllBars();
		panelActive = true;
		leakBar = new BestLeakBarView(this, leakIndex, barSlideDistance);
		leakBar.setHueProgress(leakHue);
		leakBar.setOnLeakChangeListener(new BestLeakBarView.LeakChangeListener() {
			@Override
			public void onLeakSelected(WBImageRes leakBitmap, int selectItem) {
				leakIndex = selectItem;
				sizeView.setLightBitmap(leakBitmap);
			}

			@Override
			public void onLeakClosed() {
				markBarsVisible();
				slideToolOut(barSlideDistance, BeSquareActivity.this);
			}

		});

		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) leakBar.getLayoutParams();
		if (p == null) {
			p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		// Full width, placed at the top of the tool layout.
		p.gravity = Gravity.TOP;

		leakBar.setVisibility(View.VISIBLE);
		// hideAllBars has just emptied the layout and the bar is new, so it is not yet a child; it
		// is added and slid in.
		if (toolLayout.indexOfChild(leakBar) < 0) {
			toolLayout.addView(leakBar, p);
			slideToolIn(barSlideDistance);
		}
	}

	/**
	 * Hue given to each new light-leak bar; this class never changes it.
	 */
	int leakHue = 0;

	/**
	 * Builds a framed blur background. The source is scaled to 300 x 300 (150 x 150 after running
	 * out of memory) and blurred with a radius of 55 times the fraction. A 90% copy is then drawn
	 * centered over the blur, and the preview is scaled to 0.9. Example: item 1 gives 0.6, so the
	 * radius is 33; other items give 0.1, so the radius is 5.
	 */
	private void applyBlurBackground(float index) {
		showProcessing();
		Bitmap inputBitmap = null;
		int size = 300;
		try {
			inputBitmap = BitmapScaleUtil.scaleBitmap(sourceBitmap, size, size);
		} catch (OutOfMemoryError ex) {
			inputBitmap = BitmapScaleUtil.scaleBitmap(sourceBitmap, size / 2, size / 2);
		}
		Bitmap blurImage = null;
		// A zero fraction skips the blur and uses the scaled image as it is.
		if (index == 0) {
			blurImage = inputBitmap;
		} else {
			int blurRadius = (int) (55 * index);

			if (inputBitmap == null || inputBitmap.isRecycled()) {
				Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
				hideProcessing();
				return;
			}

			try {
				blurImage = FastBlurFilter.blur(inputBitmap, blurRadius, true);
			} catch (OutOfMemoryError ex) {
				Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
				hideProcessing();
				return;
			} catch (Exception e) {
				Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
				hideProcessing();
				return;
			}
		}

		if (blurImage != null && !blurImage.isRecycled() && blurImage.getWidth() > 0 && blurImage.getHeight() > 0) {
			Bitmap originalBitmap = blurImage;

			int w = originalBitmap.getWidth();
			int h = originalBitmap.getHeight();

			Canvas canvas = new Canvas(originalBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			// draw a shrunken copy of the blurred image over itself
			Bitmap drawBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

			Matrix matrix = new Matrix();
			float scale = 0.9F;
			matrix.postScale(scale, scale);
			// The 5% offset on each side centers the 90% copy: on 300 pixels it spans 15 to 285.
			matrix.postTranslate(w * 0.05F, h * 0.05F);
			canvas.drawBitmap(drawBitmap, matrix, paint);

			// The copy is no longer needed once drawn; the identity check keeps the background
			// bitmap itself alive.
			if (drawBitmap != null && !drawBitmap.isRecycled() && (drawBitmap != originalBitmap)) {
				drawBitmap.recycle();
			}

			if (originalBitmap == null || originalBitmap.isRecycled()) {
				return;
			}

			BitmapDrawable drawable = new BitmapDrawable(this.getResources(), originalBitmap);
			drawable.setDither(true);

			drawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
			sizeView.setSquareBackground(drawable, true);
			sizeView.setScale(0.90F);
		}
		hideProcessing();
	}

	/**
	 * Applies a plain blur at the given fraction; when the blur type is DOUBLEBLUR, the preview is
	 * also reset.
	 */
	private void setBlurBackground(float index, boolean shadow) {
		sizeView.setBlurBackground(index, shadow);
		if (blurType == BLUR_TYPE.DOUBLEBLUR) {
			sizeView.setOrignial();
		}
	}

	/**
	 * Pixelates a bitmap into blocks of side dx, where dx is at least mosaicBlockSize. Each block
	 * of a pixel copy is averaged, and a new ARGB bitmap is built from it, so the result is never
	 * the input. Null, recycled or empty input throws.
	 */
	public Bitmap addMosaic(Bitmap bitmap, int process) {
		int dx = process;
		if (dx < mosaicBlockSize) {
			dx = mosaicBlockSize;
		}
		if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			throw new RuntimeException("bad bitmap to add mosaic");
		}
		Bitmap source = bitmap;
		int width = source.getWidth();
		int height = source.getHeight();

		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		// The row start goes first and averageBlock receives it as startX; there, the first
		// coordinate indexes rows (i * width) and the second indexes columns.
		for (int y = 0; y < height; y += dx) {
			for (int x = 0; x < width; x += dx) {
				averageBlock(pixels, y, x, dx, width, height);
			}
		}

		Bitmap destImg = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return destImg;
	}

	/**
	 * Fills a dx by dx block with the average color of its pixels.
	 */
	private void averageBlock(int[] ids, int startX, int startY, int dx, int width, int height) {
		// End indices are clamped, so partial edge blocks average only the pixels they contain.
		// Example: a block starting at row 300 with dx 6 on a 306-pixel square reads rows 300 to
		// 305. Color.rgb drops alpha, so every block comes out opaque.
		int rsum = 0, gsum = 0, bsum = 0;
		int list = width * height;
		int endx = Math.min(startX + dx - 1, width - 1);
		int endy = Math.min(startY + dx - 1, height - 1);
		for (int i = startX; i <= endx; i++) {
			for (int j = startY; j <= endy; j++) {
				if (i * width + j < list) {
					int color = ids[i * width + j];
					rsum += Color.red(color);
					gsum += Color.green(color);
					bsum += Color.blue(color);
				}
			}
		}
		// Area of the clamped block. Integer division truncates each channel: 36 pixels with red
		// summing to 3600 give 100.
		int area = (endy - startY + 1) * (endx - startX + 1);
		if (area == 0) {
			area = 1;
		}
		rsum = rsum / area;
		gsum = gsum / area;
		bsum = bsum / area;
		int averageColor = Color.rgb(rsum, gsum, bsum);

		// Writes back across the full dx, with only the column bounded by width; the index check
		// stops writes past the end of the array.
		for (int i = startX; i < startX + dx; i++) {
			for (int j = startY; j < startY + dx && j < width; j++) {
				if (i * width + j < list) {
					ids[i * width + j] = averageColor;
				}
			}
		}
	}

	/**
	 * Background blur mode. It starts as NONE and is checked so the preview is reset when it is
	 * DOUBLEBLUR.
	 */
	private BLUR_TYPE blurType = BLUR_TYPE.NONE;

	enum BLUR_TYPE {
		NONE, BLUR, MOSAIC, DOUBLEBLUR
	}

	/**
	 * Replaces any existing progress dialog with a new one captioned with dlg_processing. Any
	 * exception is swallowed, so the dialog is then simply not shown.
	 */
	public void showProcessing() {
		try {
			if (processDialog != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(processDialog);
				ft.addToBackStack(null);
				ft.commit();
				processDialog = null;
			}
			if (processDialog == null) {
				this.processDialog = new ProcessDialogFragment();
				Bundle args = new Bundle();
				args.putString("text", this.getResources().getString(R.string.dlg_processing));
				this.processDialog.setArguments(args);
			}

			this.processDialog.show(getSupportFragmentManager(), "process");
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses and removes the current dialog, allowing state loss, and ignores errors. It does
	 * nothing when no dialog is up, so repeated calls have no effect.
	 */
	public void hideProcessing() {
		try {
			if (processDialog != null) {
				processDialog.dismissAllowingStateLoss();

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(processDialog);
				ft.addToBackStack(null);
				ft.commit();

				processDialog = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Slides the tool layout up from height pixels below its place to 0 in 400 ms.
	 */
	protected void slideToolIn(int height) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(toolLayout, "translationY", new float[] { (float) height, 0.0F });
		objectAnimator.setDuration(400);
		objectAnimator.start();
	}

	/**
	 * Hides the top bar and moves the image container down by height; showTopBar reverses both.
	 */
	private void slideImgContainer(int height) {

		topBarLayout.setVisibility(RelativeLayout.GONE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.img_container);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layout, "translationY", new float[] { 0.0F, (float) height });
		objectAnimator.setDuration(400);
		objectAnimator.start();
	}

	/**
	 * Slides the tool layout down by height in 400 ms. Callers pass this activity, so the end of
	 * the animation runs hideAllBars.
	 */
	protected void slideToolOut(int height, Animator.AnimatorListener animatorListener) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(toolLayout, "translationY", new float[] { 0.0F, (float) height });
		objectAnimator.addListener(animatorListener);
		objectAnimator.setDuration(400);
		objectAnimator.start();
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Ends every slide-out started with this listener by removing all bars.
		hideAllBars();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	public Bitmap getSourceBitmap() {
		return this.sourceBitmap;
	}

	/**
	 * Closes every tool bar. It empties the tool layout, releases and drops each bar reference,
	 * shows OK and back again, and clears the panel and tag flags. The filter and light-leak bars
	 * are released only while visible. The background bar lives in another layout and is kept.
	 */
	protected void hideAllBars() {
		barsVisible = false;
		panelOpen = false;
		toolLayout.removeAllViews();
		if (filterBar != null) {
			if (filterBar.getVisibility() == View.VISIBLE) {
				filterBar.setVisibility(View.INVISIBLE);
				filterBar.release();
				filterBar = null;
			}
		}
		if (borderBar != null) {
			borderBar.release();
			borderBar = null;
		}

		if (tagBar != null) {
			// The tag bar sits in its own layout, so that layout is emptied separately.
			tagToolLayout.removeAllViews();
			tagBar.release();
			tagBar = null;
		}
		if (leakBar != null) {
			if (leakBar.getVisibility() == View.VISIBLE) {
				leakBar.setVisibility(View.INVISIBLE);
				leakBar.release();
				leakBar = null;
			}
		}
		if (editBar != null) {
			// The edit bar is reset rather than released.
			editBar.resetTools();
			editBar = null;
		}

		if (stickerBar != null) {
			stickerBar.release();
			stickerBar = null;
		}

		if (blurAdjustBar != null) {
			blurAdjustBar = null;
		}

		if (mosaicAdjustBar != null) {
			mosaicAdjustBar = null;
		}

		if (doubleBlurAdjustBar != null) {
			doubleBlurAdjustBar = null;
		}

		if (shapeBar != null) {
			shapeBar.release();
			shapeBar = null;
		}

		okButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		panelActive = false;
		tagModeActive = false;
	}

	protected void markBarsVisible() {
		barsVisible = true;
	}

	/**
	 * Looks up the main views and creates the text sticker manager. computeLayoutSizes and
	 * onResume use that manager, so this method must run first.
	 */
	public void initViews() {

		this.topBarLayout = (FrameLayout) this.findViewById(R.id.topbar);

		toolLayout = (FrameLayout) this.findViewById(R.id.vw_tool);
		tagToolLayout = (FrameLayout) this.findViewById(R.id.vw_tool_tag);
		this.rootLayout = (FrameLayout) this.findViewById(R.id.root);

		this.sizeView = (BestSizeView) this.findViewById(R.id.imgMain);
		this.sizeView.setOnGetResultBitmapListener(this);

		snapPromptView = (ImageView) this.findViewById(R.id.img_snap_prompt);

		this.commonBarLayout = (FrameLayout) this.findViewById(R.id.ly_common_bar);

		linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
		// Gives the tool strip room for seven items of screen width / 5.4 each: on 1080 pixels
		// that is 200 each, 1400 in all.
		int width = (int) (ScreenInfoUtil.screenWidth(this) / 5.4f);
		linearLayout.setMinimumWidth(width * 7);

		FrameLayout textLayout = (FrameLayout) findViewById(R.id.text_root);
		textStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);
		textManager = new TextStickerManager(textLayout, textStickerView);

	}

	public void clearTagText() {

		tagEditText.setText("");
	}

	/**
	 * Outside snap mode the editor starts empty. Focusability is enabled before focus is requested
	 * because commitTagText turns it off.
	 */
	public void showKeyboard(boolean fromSnap) {

		if (!fromSnap) {
			tagEditText.setText("");
		}

		tagEditText.setFocusable(true);
		tagEditText.setFocusableInTouchMode(true);
		tagEditText.requestFocus();
		inputMethodManager.showSoftInput(tagEditText, 0);
	}

	/**
	 * Adds non-empty text as a snap tag with the current colors. It then hides and unfocuses the
	 * editor and closes the keyboard if the input method is active.
	 */
	public void commitTagText() {
		if (tagEditText.getText().toString() != null && !tagEditText.getText().toString().equals("")) {
			dragSnapView.addSnapText(tagEditText.getText(), tagTextColor, tagBackgroundColor);
		}

		tagEditText.setFocusable(false);
		tagEditText.setFocusableInTouchMode(false);

		tagEditText.setVisibility(View.INVISIBLE);

		tagModeActive = false;

		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(tagEditText.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * New tags start as white text on semi-transparent black; snap mode keeps the colors copied
	 * from the clicked tag.
	 */
	public void showTagEditor(boolean fromSnap) {
		if (!fromSnap) {
			tagTextColor = Color.WHITE;
			tagBackgroundColor = Color.parseColor("#88000000");

			tagEditText.setTextColor(tagTextColor);
			tagEditText.setBackgroundColor(tagBackgroundColor);
		}

		tagEditText.setVisibility(View.VISIBLE);
		showKeyboard(fromSnap);
	}

	/**
	 * Draws the text layer over the result on the same bitmap, stretched from its own size to the
	 * result's size, then recycles the layer.
	 */
	protected Bitmap drawTextOnBitmap(Bitmap resultBitmap) {
		Canvas canvas = new Canvas(resultBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Bitmap temBitmap = textManager.createTextBitmap();
		if (temBitmap != null) {

			Rect dstRect = new Rect(0, 0, temBitmap.getWidth(), temBitmap.getHeight());
			RectF dst = new RectF(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());

			canvas.drawBitmap(temBitmap, dstRect, dst, null);

			if (temBitmap != null && !temBitmap.isRecycled()) {
				temBitmap.recycle();
				temBitmap = null;
			}

		}
		return resultBitmap;

	}

	/**
	 * Smallest block size addMosaic accepts; smaller requests are raised to it.
	 */
	public int mosaicBlockSize = 2;

	/**
	 * 设置背景层马赛克特效
	 * 
	 * @param process
	 *            马赛克级别
	 */
	private void applyMosaicBackground(int process) {
		// process is the block size: 0 becomes 1, and any value below 2 shows only the scaled
		// image. The scale target 300 + process is rounded down to a multiple of process so the
		// blocks tile it: 7 gives 307 - 6 = 301 = 43 x 7, while 6, 12 and 20 give 306, 312 and
		// 320.
		if (process == 0) {
			process = 1;
		}
		if (sourceBitmap == null || sourceBitmap.isRecycled()) {
			return;
		}
		int size = 300 + process;
		size -= size % process;

		Bitmap inputBitmap = null;

		try {
			inputBitmap = BitmapScaleUtil.scaleBitmap(sourceBitmap, size, size);
		} catch (OutOfMemoryError ex) {
			// The fallback size of 150 is not a multiple of every block size, so the edge blocks
			// are then partial.
			inputBitmap = BitmapScaleUtil.scaleBitmap(sourceBitmap, 150, 150);
		}

		if (inputBitmap == null || inputBitmap.isRecycled()) {
			return;
		}

		if (process >= 2) {
			Bitmap mosaicImage = addMosaic(inputBitmap, process);
			// addMosaic returns a new bitmap, so the scaled input is recycled here.
			if (mosaicImage != inputBitmap) {
				inputBitmap.recycle();
			}

			if (mosaicImage != null && !mosaicImage.isRecycled()) {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), mosaicImage);
				drawable.setDither(true);
				sizeView.setHueValue(0.0f);
				sizeView.setSquareBackground(drawable, false);
			}
		} else {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), inputBitmap);
			drawable.setDither(true);
			sizeView.setHueValue(0.0f);
			sizeView.setSquareBackground(drawable, false);

		}
		if (blurType == BLUR_TYPE.DOUBLEBLUR) {
			sizeView.setOrignial();
		}
		hideProcessing();
	}

	/**
	 * 清除边框层特效
	 */
	private void clearShapeEffects() {
		// Turns off every overlay effect and the plain border, so the next frame choice starts
		// with none of them applied.
		sizeView.setOverlapping(false, null);
		sizeView.setBlurOverlay(false, null);
		sizeView.setOverlay(false, null);
		sizeView.setFeatherBitmap(false, null);
		sizeView.setShadow(false, null);
		sizeView.clearBorder();
	}

	@Override
	public void onSnapDone() {
		onTagDone();
	}

	public void onTagDone() {

	}

	AdManager adManager;

	/**
	 * Toggles the shape bar; if the ad has not been clicked yet, it opens only through background
	 * type 8.
	 */
	public void showShapeBar() {
		if (shapeBar != null) {
			hideAllBars();
			return;
		}
		hideAllBars();
		panelActive = true;
		// Also slides the image container and hides the top bar; confirm and cancel show the top
		// bar again and put the container back.
		shapeBar = new ViewShapeBar(this, 1, barSlideDistance);
		shapeBar.setOnShapeBarViewListener(new ViewShapeBar.ShapeBarListener() {

			@Override
			public void onItemSelected(WBRes res, int selectItem) {
				ShapeRes shaperes = (ShapeRes) res;
				sizeView.setShapeRes(shaperes, BeSquareActivity.this);
			}

			@Override
			public void onOk() {
				// Confirming with no shape clears it. Otherwise the shape zoom is applied when the
				// current image matrix is a different object from the initial one, compared by
				// reference.
				if (sizeView.getShapeRes() == null) {
					sizeView.setShapeRes(null, BeSquareActivity.this);
				} else {
					if (sizeView.getImgPicShapeInitMatrix() != sizeView.getImgPicMatrix()) {
						sizeView.applyShapeZoom(sizeView.getshapeZoomScale());
					}
				}
				markBarsVisible();
				slideToolOut(barSlideDistance, BeSquareActivity.this);
				showTopBar();
			}

			@Override
			public void onCancel() {
				// Cancel always removes the shape.
				sizeView.setShapeRes(null, BeSquareActivity.this);
				markBarsVisible();
				slideToolOut(barSlideDistance, BeSquareActivity.this);
				showTopBar();
			}
		});
		toolLayout.addView(shapeBar);
		slideToolIn(barSlideDistance);
		slideImgContainer(imgContainerSlide);
	}

	protected String getBackgroundCode() {
		return backgroundCode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 256) {
			resultReturned = true;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		hideAllBars();

		sizeView.release();

		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		sourceBitmap = null;
		if (snapPromptView != null) {
			snapPromptView.setImageBitmap(null);
			if (snapPromptBitmap != null && !snapPromptBitmap.isRecycled()) {
				snapPromptBitmap.recycle();
				snapPromptBitmap = null;
			}
		}

		if (backgroundBar != null) {
			toolLayout.removeView(backgroundBar);
			backgroundBar.release();
			backgroundBar = null;
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_banner);
		if (adLayout != null) {
			adLayout.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tagBar != null) {
				return true;
			}

			if (tagModeActive) {
				return true;
			}

			if (panelActive) {
				hideAllBars();
				return true;
			} else {
				onBackRequested();
			}
		}
		return false;
	}

	protected NativeAd nativeAdView = null;
	boolean adShown = false;

	int lastToolIndex = 0;

	@Override
	public void onGetResultBitmap(Bitmap bitmap) {
		Bitmap resultBitmap = drawTextOnBitmap(bitmap);
		hideProcessing();
		BeSquareApplication.setResultBitmap(null);
		BeSquareApplication.setResultBitmap(resultBitmap);
		startActivity(new Intent(this, ResultActivity.class));

	}

	@Override
	protected void onResume() {
		super.onResume();

		textManager.onResume();

		initBackgroundBarLoad();
		if (this.resultReturned) {
			showStickerBar();
			resultReturned = false;
		}
	}

}
