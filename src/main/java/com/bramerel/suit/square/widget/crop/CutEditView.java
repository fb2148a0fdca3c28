/*
 * Hosts an image-cropping screen: it inflates a layout holding a crop view, a rotation ruler, a
 * size label, an OK and a cancel button, and a group of aspect-ratio radio buttons. A caller
 * passes a bitmap to setCropBitmap, which configures the crop view and picks a new PNG output
 * path. Once the image has loaded, the transform listener turns on the buttons and the ruler.
 * Ruler moves rotate the image, and radio changes set the target ratio and swap tinted and plain
 * icons, tracked in checkedModeId. OK saves the crop and reports its Uri through CutViewListener,
 * while cancel or the back dialog reports onCancel.
 */
package com.bramerel.suit.square.widget.crop;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.crop.callback.CropResultCallback;
import com.bramerel.suit.square.widget.crop.view.GestureCropImageView;
import com.bramerel.suit.square.widget.crop.view.MyHorizontalScrollView;
import com.bramerel.suit.square.widget.crop.view.OverlayView;
import com.bramerel.suit.square.widget.crop.view.RuleView;
import com.bramerel.suit.square.widget.crop.view.TransformImageView;
import com.bramerel.suit.square.widget.crop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that acts as its own click handler for the OK and cancel buttons and as the
 * checked-change handler for the ratio radio group.
 */
public class CutEditView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    Context context;

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private ImageView cancelButton;
    private ImageView okButton;
    private RuleView ruleView;
    private MyHorizontalScrollView scrollView;
    private TextView cropSizeText;
    /**
     * Built on the first back press and reused by later ones, so the same dialog instance is shown
     * each time.
     */
    private AlertDialog backDialog;

    /**
     * Path of the PNG file that the most recent setCropBitmap call handed to the crop view.
     */
    private String outputPath;
    /**
     * Pixel width and height of the bitmap passed to setCropBitmap; they stay 0 until that call
     * gets past setting the crop bitmap, and the size label divides them by the current scale.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    RadioButton oriRadio;
    RadioButton freeRadio;
    RadioButton goldRadio;
    RadioButton oneOneRadio;
    RadioButton fourThreeRadio;
    RadioButton threeFourRadio;
    RadioButton sixteenNineRadio;
    RadioButton nineSixteenRadio;
    /**
     * May be null; every call site checks it before use.
     */
    CutViewListener cutListener;
    /**
     * Registered on the crop image view in initViews, before any image is set, so it receives
     * load, scale and rotate events from the first load on.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        // Runs when the crop view finishes loading. Click handling for OK and cancel, the ruler
        // listener and the scroll forwarding are attached only here, so they are not active before
        // an image has loaded.
        @Override
        public void onLoadComplete() {
            // ViewPropertyAnimator starts on its own, so the crop view fades to full opacity over
            // 300 ms with no start() call.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            Log.i("CutEditView", "onLoadComplete");
            cancelButton.setOnClickListener(CutEditView.this);
            okButton.setOnClickListener(CutEditView.this);
            ruleView.setScaleListener(new RuleView.ScaleListener() {
                @Override
                public void onScale(float scrollerNum) {
                    // Any exception from rotating or updating the label is printed and swallowed,
                    // so one bad ruler event does not reach the ruler's caller.
                    try {
                        cropImageView.cancelAllAnimations();
                        // ruler value 9 is the centre; each side maps to up to 45 degrees
                        float rotate = 0.0f;
                        // For example, scrollerNum 13.5 gives (4.5 / 9) * 45 = 22.5 degrees and
                        // scrollerNum 4.5 gives (4.5 / 9) * -45 = -22.5 degrees.
                        if (scrollerNum - 9 >= 0) {
                            rotate = (scrollerNum - 9) / 9 * 45;
                        } else {
                            rotate = (9 - scrollerNum) / 9 * -45;
                        }
                        float currentAngle = cropImageView.getCurrentAngle();
                        // postRotate applies a relative turn, so subtracting the current angle
                        // makes the ruler set an absolute angle: at 10 degrees with a target of
                        // 22.5, the image turns by 12.5.
                        cropImageView.postRotate(rotate - currentAngle);
                        float currentScale = cropImageView.getCurrentScale();
                        cropSizeText.setVisibility(View.VISIBLE);
                        // The label shows the bitmap size divided by the zoom, e.g. a 1080x1920
                        // image at scale 2.0 shows "540x960"; the int casts drop any fraction.
                        int width = (int) (imageWidth / currentScale);
                        int height = (int) (imageHeight / currentScale);
                        cropSizeText.setText(width + "x" + height);
                        // The label is made visible and then fades to fully transparent over 2
                        // seconds, so it only flashes after each change.
                        ObjectAnimator.ofFloat(cropSizeText, "alpha", 1.0f, 0.0f).setDuration(2000).start();
                        // After rotating, the image is fitted back so that it covers the crop
                        // bounds.
                        cropImageView.setImageToWrapCropBounds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Scroll positions from the horizontal scroll view are passed straight to the ruler,
            // which turns them into values for its scale listener.
            scrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScroll(int px, int dx, int oldPx, int oldDx) {
                    ruleView.setScrollerChanged(px, dx, oldPx, oldDx);
                }
            });
            // Puts the ruler at its centre value 9, which the mapping above turns into 0 degrees.
            ruleView.setDefaultScaleValue(9);

        }

        // A failed load is only logged, so the buttons and ruler set up in onLoadComplete stay
        // inactive.
        @Override
        public void onLoadFailure(@NonNull Exception e) {
            Log.i("CutEditView", "onLoadFailure : " + e.getMessage());
        }

        // Fires on zoom changes and refreshes the size label with the same division and fade as
        // the ruler handler.
        @Override
        public void onScale(float currentScale) {
            Log.i("CutEditView", "onScale: " + currentScale);
            cropSizeText.setVisibility(View.VISIBLE);
            int width = (int) (imageWidth / currentScale);
            int height = (int) (imageHeight / currentScale);
            cropSizeText.setText(width + "x" + height);
            ObjectAnimator.ofFloat(cropSizeText, "alpha", 1f, 0f).setDuration(2000).start();
        }

        // Rotation events are only logged; the ruler handler reads the angle directly from the
        // image view.
        @Override
        public void onRotate(float v) {
            Log.i("CutEditView", "onRotate: " + v);
        }
    };

    /**
     * Each of the three constructors passes to its matching super constructor and then calls init,
     * so the views are ready whichever one the layout system uses.
     */
    public CutEditView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CutEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run after the layout has been inflated, since every findViewById here looks for
     * children of the inflated layout.
     */
    private void initViews() {
        cropView = findViewById(R.id.ucv_content);
        cancelButton = findViewById(R.id.iv_cancel);
        okButton = findViewById(R.id.iv_ok);

        ruleView = findViewById(R.id.rv_rotate_angle);
        scrollView = findViewById(R.id.hor_scrollview);
        cropSizeText = findViewById(R.id.tv_crop_wh);
        // The inner image view and overlay come from the UCropView, not from separate layout ids.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        cropImageView.setTransformImageListener(transformListener);
        RadioGroup radioGroup = findViewById(R.id.rg_cut_mode);
        oriRadio = findViewById(R.id.rb_cut_ori);
        freeRadio = findViewById(R.id.rb_cut_free);
        goldRadio = findViewById(R.id.rb_cut_gold);
        oneOneRadio = findViewById(R.id.rb_cut_oneone);
        fourThreeRadio = findViewById(R.id.rb_cut_fourthree);
        threeFourRadio = findViewById(R.id.rb_cut_threefour);
        sixteenNineRadio = findViewById(R.id.rb_cut_sixteennine);
        nineSixteenRadio = findViewById(R.id.rb_cut_ninesixteen);
        List<RadioButton> radioButtons = new ArrayList<>();
        radioButtons.add(oriRadio);
        radioButtons.add(freeRadio);
        radioButtons.add(goldRadio);
        radioButtons.add(oneOneRadio);
        radioButtons.add(fourThreeRadio);
        radioButtons.add(threeFourRadio);
        radioButtons.add(sixteenNineRadio);
        radioButtons.add(nineSixteenRadio);
        // Index 1 of getCompoundDrawables is the top drawable, so each of the eight buttons must
        // have a top drawable in the layout. Its size is cut by 1.3, e.g. a 78 px icon becomes 60
        // px.
        for (RadioButton button : radioButtons) {
            Drawable[] drawables = button.getCompoundDrawables();
            Rect r = new Rect(0, 0, (int) (drawables[1].getMinimumWidth() / 1.3f), (int) (drawables[1].getMinimumHeight() / 1.3f));
            drawables[1].setBounds(r);
            button.setCompoundDrawables(null, drawables[1], null, null);
        }
        // The list is only needed for the resize loop; the buttons stay reachable through their
        // fields.
        radioButtons.clear();
        radioGroup.setOnCheckedChangeListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ruleView.setHorizontalScrollView(scrollView);
        // Free mode is the starting state: target ratio 0, checkedModeId set to the free button,
        // and the free icon drawn tinted with the highlight text colour.
        cropImageView.setTargetAspectRatio(0);
        checkedModeId = R.id.rb_cut_free;
        freeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
        // tintBitmap recycles the decoded bitmap and returns a new one, so the decoded resource
        // bitmap is not used after this line.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
        Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
        drawable.setBounds(r);
        freeRadio.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * FrameLayout; that is what lets initViews find them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_cut_edit, this, true);
        initViews();
    }

    /**
     * Turns by minus the current angle, bringing the absolute angle to 0, e.g. at 30 degrees it
     * applies -30.
     */
    private void resetRotation() {
        float currentAngle = cropImageView.getCurrentAngle();
        cropImageView.postRotate(-currentAngle);
    }

    /**
     * Pressing OK in the dialog closes it and reports onCancel; pressing the other button only
     * closes it.
     */
    private void showBackDialog() {
        if (backDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setMessage(getResources().getString(R.string.square_back_message));
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (cutListener != null) {
                                cutListener.onCancel();
                            }
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            backDialog = builder.create();
        }
        backDialog.show();
    }

    /**
     * Puts the previously checked mode's button back to its unselected look: white text and the
     * untinted icon, scaled down by the same 1.3 factor used elsewhere.
     */
    private void setLastViewCommon(int id) {
        // RadioGroup reports -1 when its selection is cleared; no button then matches, so nothing
        // needs restoring.
        if (id == -1) {
            return;
        }
        if (id == R.id.rb_cut_ori) {
            oriRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            oriRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (id == R.id.rb_cut_free) {
            freeRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.free_selector));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            freeRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (id == R.id.rb_cut_gold) {
            goldRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            goldRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (id == R.id.rb_cut_oneone) {
            oneOneRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            oneOneRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (id == R.id.rb_cut_fourthree) {
            fourThreeRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            fourThreeRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (id == R.id.rb_cut_threefour) {
            threeFourRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            threeFourRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (id == R.id.rb_cut_sixteennine) {
            sixteenNineRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            sixteenNineRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (id == R.id.rb_cut_ninesixteen) {
            nineSixteenRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            nineSixteenRadio.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Returns a new ARGB_8888 copy of the input in which every pixel keeps its alpha but takes the
     * highlight colour, so the icon's shape is filled with one solid colour.
     */
    public Bitmap tintBitmap(Bitmap inBitmap) {
        // Returns null for a null or recycled input instead of drawing.
        if (inBitmap == null || inBitmap.isRecycled() || inBitmap.isRecycled()) {
            return null;
        }
        Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(inBitmap, 0, 0, null);
        // SRC_IN keeps the colour only where the drawn bitmap already has alpha, so transparent
        // areas stay transparent.
        canvas.drawColor(getResources().getColor(R.color.new_home_bg_color), PorterDuff.Mode.SRC_IN);
        // The input is recycled here, so callers must not use the bitmap they passed in after this
        // call.
        inBitmap.recycle();
        return outBitmap;
    }

    /**
     * Id of the mode whose button currently has the tinted look; set to the free button in
     * initViews, and compared with each new checkedId to decide whether any icons need swapping.
     */
    int checkedModeId = 0;

    /**
     * Each branch first sets the target ratio, then returns early if the mode has not changed.
     * Otherwise it restores the old button, records the new id and tints the new button. After the
     * branches it updates the overlay, resets rotation and refits the image.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every change of mode puts the ruler back to its centre value 9, even when the early
        // return below is taken.
        float lastScale = 9;
        ruleView.setDefaultScaleValue(lastScale);
        if (checkedId == R.id.rb_cut_ori) {
            // The original and free modes both pass 0 as the target ratio; they differ only in the
            // freestyle flag set after the branches.
            cropImageView.setTargetAspectRatio(0);
            // When the id matches the tracked mode, the method returns here, which also skips the
            // freestyle flag, the rotation reset and the refit below.
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            oriRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            oriRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (checkedId == R.id.rb_cut_free) {
            cropImageView.setTargetAspectRatio(0);
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            freeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            freeRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (checkedId == R.id.rb_cut_gold) {
            // The ratio is passed as width over height, so 0.618 gives a crop taller than it is
            // wide, like 3/4 and 9/16 below, while 4/3 and 16/9 give wider ones.
            cropImageView.setTargetAspectRatio(0.618f);
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            goldRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            goldRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (checkedId == R.id.rb_cut_oneone) {
            cropImageView.setTargetAspectRatio(1);
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            oneOneRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            oneOneRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (checkedId == R.id.rb_cut_fourthree) {
            cropImageView.setTargetAspectRatio(4.0f / 3);
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            fourThreeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            fourThreeRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (checkedId == R.id.rb_cut_threefour) {
            cropImageView.setTargetAspectRatio(3.0f / 4);
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            threeFourRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            threeFourRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (checkedId == R.id.rb_cut_sixteennine) {
            cropImageView.setTargetAspectRatio(16.0f / 9);
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            sixteenNineRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            sixteenNineRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (checkedId == R.id.rb_cut_ninesixteen) {
            cropImageView.setTargetAspectRatio(9.0f / 16);
            if (checkedModeId == checkedId) {
                return;
            }
            setLastViewCommon(checkedModeId);
            checkedModeId = checkedId;
            nineSixteenRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector)));
            Rect r = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f), (int) (drawable.getMinimumHeight() / 1.3f));
            drawable.setBounds(r);
            nineSixteenRadio.setCompoundDrawables(null, drawable, null, null);
        }
        // Only the free mode lets the crop frame be dragged into any shape; every other mode turns
        // freestyle off on the overlay.
        boolean isFreeStyleCropEnabled = checkedId == R.id.rb_cut_free;
        overlayView.setFreestyleCropEnabled(isFreeStyleCropEnabled);
        // Rotation goes back to 0 before refitting, so the image covers the new crop frame. The
        // ruler was already put back to centre at the top of this method.
        resetRotation();
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Cancel reports onCancel straight away without the confirmation dialog that the back key
     * shows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            if (cutListener != null) {
                cutListener.onCancel();
            }
        } else if (id == R.id.iv_ok) {
            // Saves the crop as PNG; the quality value 100 is passed along, and the result goes to
            // the path that setCropBitmap handed to the crop view.
            cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new CropResultCallback() {
                @Override
                public void onSuccess(@NonNull Uri uri, int i, int i1, int i2, int i3) {
                    // The result is posted to the main looper, so onCropped runs on the UI thread
                    // whichever thread the callback arrives on. The four int values are not used.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (cutListener != null) {
                                cutListener.onCropped(uri);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    // On failure the error is printed and a short toast is shown; the listener is
                    // not told.
                    throwable.printStackTrace();
                    Toast.makeText(getContext(), "cut failed,very sorry about it!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Back shows the confirmation dialog. This view receives key events only while it has focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
        }
        // Returns false even after handling back, so the event is reported as not consumed and can
        // reach other handlers.
        return false;
    }

    /**
     * The configuration steps run inside try/catch, so an exception stops the rest of the setup,
     * including recording the image size, but the ruler listener at the end is still registered.
     */
    public void setCropBitmap(Bitmap bitmap) {
        try {
            // Sets zoom up to 10 times, a 500 ms refit animation, freestyle crop on and rotation
            // gestures off. Rotation then comes only from the ruler.
            cropImageView.setMaxBitmapSize(0);
            cropImageView.setMaxScaleMultiplier(10.0f);
            cropImageView.setImageToWrapCropBoundsAnimDuration(500);
            overlayView.setFreestyleCropEnabled(true);
            overlayView.setDimmedColor(getResources().getColor(R.color.color_default_dimmed));
            overlayView.setCircleDimmedLayer(false);
            overlayView.setShowCropFrame(true);
            overlayView.setCropFrameColor(getResources().getColor(R.color.color_default_crop_frame));
            overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_frame_stoke_width));
            overlayView.setShowCropGrid(true);
            // A 2 by 2 grid is drawn over the crop frame, splitting it into halves in each
            // direction.
            overlayView.setCropGridRowCount(2);
            overlayView.setCropGridColumnCount(2);
            overlayView.setCropGridColor(getResources().getColor(R.color.color_default_crop_grid));
            overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_grid_stoke_width));
            cropImageView.setTargetAspectRatio(0);
            cropImageView.setScaleEnabled(true);
            cropImageView.setRotateEnabled(false);
            // The saved result is capped at 720 pixels wide and 1280 pixels high.
            cropImageView.setMaxResultImageSizeX(720);
            cropImageView.setMaxResultImageSizeY(1280);
            // getExternalFilesDir can return null when shared storage is unavailable. The app's
            // internal files directory is used in that case.
            File externalDir = context.getExternalFilesDir(null);
            String folderPath = (externalDir != null ? externalDir : context.getFilesDir()).getAbsolutePath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            folderPath += "tmp";
            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failure shows up later when the image is saved.
            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Each call gets a new file named Crop_<millis>.png inside the tmp folder, so earlier
            // results are not overwritten.
            folderPath += File.separator + "Crop_" + System.currentTimeMillis() + ".png";
            outputPath = folderPath;
            // The output path is handed over together with the bitmap, so the later
            // cropAndSaveImage call writes to this file.
            cropImageView.setCropBitmap(bitmap, folderPath);
            ruleView.setDefaultScaleValue(9);
            // Recorded after the crop view has been given the bitmap; the size label reads these
            // values.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers a ruler handler with the same angle mapping and size label as the one in
        // onLoadComplete, but without a try/catch around it, and it is registered even when the
        // setup above threw.
        ruleView.setScaleListener(new RuleView.ScaleListener() {
            @Override
            public void onScale(float scrollerNum) {
                cropImageView.cancelAllAnimations();
                float rotate = 0.0f;
                if (scrollerNum - 9 >= 0) {
                    rotate = (scrollerNum - 9) / 9 * 45;
                } else {
                    rotate = (9 - scrollerNum) / 9 * -45;
                }
                float currentAngle = cropImageView.getCurrentAngle();
                cropImageView.postRotate(rotate - currentAngle);
                float currentScale = cropImageView.getCurrentScale();
                cropSizeText.setVisibility(View.VISIBLE);
                int width = (int) (imageWidth / currentScale);
                int height = (int) (imageHeight / currentScale);
                cropSizeText.setText(width + "x" + height);
                ObjectAnimator.ofFloat(cropSizeText, "alpha", 1.0f, 0.0f).setDuration(2000).start();
                cropImageView.setImageToWrapCropBounds();
            }
        });
    }

    /**
     * Pass null to stop callbacks; every use checks for null first.
     */
    public void setOnCutViewListener(CutViewListener cutViewListener) {
        this.cutListener = cutViewListener;
    }

    /**
     * Callbacks to the screen that hosts this view.
     */
    public interface CutViewListener {
        /**
         * Receives the Uri of the saved PNG, called on the main thread.
         */
        public void onCropped(Uri uri);

        /**
         * Called from the cancel button or from the OK button of the back dialog.
         */
        public void onCancel();
    }


}
