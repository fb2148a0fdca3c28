/*
 * Runs an image-cropping screen: it takes a source image Uri from the "crop_url" intent extra,
 * lets the user pick a crop aspect ratio from a radio group and rotate the image with a scrolling
 * ruler, then saves a JPEG crop into the app cache and returns its Uri to the caller. onCreate
 * calls init, which finds the views and registers the transform listener, then configures the crop
 * and overlay views and hands them the source and output Uris. When loading finishes,
 * onLoadComplete wires the cancel and OK buttons and the ruler, so those controls only act once an
 * image is shown. Radio changes keep checkedModeId in step with the tinted icon. imageWidth and
 * imageHeight feed a size label on every zoom or rotation.
 */
package com.bramerel.suit.square.widget.crop;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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

import org.obvivex.sysutillib.activity.BaseActivity;
import org.obvivex.sysutillib.bitmap.BitmapUtil;

/**
 * Serves as the click listener for the cancel and OK buttons and as the check-change listener for
 * the crop-mode radio group.
 */
public class CutEditActivity extends BaseActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener {
    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private ImageView cancelButton;
    private ImageView okButton;
    private RuleView ruleView;
    private MyHorizontalScrollView scrollView;
    private TextView cropSizeText;
    private AlertDialog backDialog;
    /**
     * Source image size in pixels, read in onCreate; these stay 0 when no "crop_url" extra is
     * given or a setup step before the read throws, and the size label then shows 0x0.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * sourceUri comes from the "crop_url" extra; outputUri is the cache file given to the crop
     * view and handed back to the caller on success.
     */
    private Uri sourceUri, outputUri;

    /**
     * One button per crop mode; init collects them to shrink their icons, and onCheckedChanged and
     * resetModeIcon swap their text colour and icon.
     */
    RadioButton oriRadio,freeRadio,goldRadio,oneOneRadio,fourThreeRadio,threeFourRadio,sixteenNineRadio,nineSixteenRadio;

    /**
     * Dismisses the dialog only if it is currently showing; a null or hidden dialog is just
     * logged, so this is safe to call whether or not the back dialog was ever created.
     */
    private void dismissDialog(AlertDialog dialog) {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                Log.i("CutEditActivity", "the dialog that dismissed is not showing");
            }
        } else {
            Log.i("CutEditActivity", "the dialog that dismissed is null");
        }
    }

    /**
     * Callbacks from the crop image view; init registers this before onCreate calls setImageUri,
     * so the load result always reaches it.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            // Fades the crop view up to full opacity over 300 ms once the image is ready.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            Log.i("CutEditActivity", "onLoadComplete");
            // The buttons get their listeners only here, so cancel and OK do nothing until the
            // image has loaded.
            cancelButton.setOnClickListener(CutEditActivity.this);
            okButton.setOnClickListener(CutEditActivity.this);
            // 旋转角度刻度尺
            ruleView.setScaleListener(new RuleView.ScaleListener() {
                @Override
                public void onScale(float scale) {
                    // Any exception from rotating or refitting is caught and printed so that
                    // dragging the ruler cannot crash the screen.
                    try {
                        cropImageView.cancelAllAnimations();
                        // 刻度 9 为中点，0 到 18 对应 -45 到 45 度
                        float rotateAngle = 0;
                        // Both branches reduce to (scale − 9) × 5 degrees, for example scale 13.5
                        // gives 22.5 and scale 4.5 gives −22.5.
                        if (scale - 9 >= 0){
                            rotateAngle = (scale - 9) / 9 * 45;
                        } else {
                            rotateAngle = (9 - scale) / 9 * (-45);
                        }
                        float currentAngle = cropImageView.getCurrentAngle();
                        // postRotate is relative, so the current angle is subtracted to turn the
                        // absolute ruler angle into a delta; e.g. at 10° with a target of 22.5° it
                        // rotates by 12.5°. Without this each ruler event would add onto the last.
                        cropImageView.postRotate((rotateAngle - currentAngle));
                        float scl = cropImageView.getCurrentScale();
                        cropSizeText.setVisibility(View.VISIBLE);
                        // Shows the source size divided by the current zoom, truncated by the int
                        // cast; a 4000×3000 image at scale 2 reads "2000x1500".
                        cropSizeText.setText( (int) (imageWidth / (scl))+"x"+(int) (imageHeight / (scl)));
                        // Each event starts a new 2-second fade, so the label stays visible while
                        // the ruler moves and fades after it stops.
                        ObjectAnimator.ofFloat(cropSizeText, "alpha", 1f, 0f).setDuration(2000).start();
                        // 设置裁剪图片的偏移位置
                        cropImageView.setImageToWrapCropBounds();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Passes every scroll offset of the horizontal container on to the ruler, which init
            // also linked to this scroll view.
            scrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    ruleView.setScrollerChanged(l,t,oldl,oldt);
                }
            });
            // Puts the ruler at its midpoint 9, which the mapping above turns into 0°.
            ruleView.setDefaultScaleValue(9.0f);
        }
        @Override
        public void onLoadFailure(@NonNull Exception e) {
            Log.i("CutEditActivity", "onLoadFailure : "+ e.getMessage());
            Toast.makeText(CutEditActivity.this,"failed",Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED,null);
            finish();
        }
        @Override
        public void onScale(float currentScale) {
            Log.i("CutEditActivity", "onScale: "+currentScale);
            cropSizeText.setVisibility(View.VISIBLE);
            cropSizeText.setText( (int) (imageWidth / (currentScale))+"x"+(int) (imageHeight / (currentScale)));
            ObjectAnimator.ofFloat(cropSizeText, "alpha", 1f, 0f).setDuration(2000).start();

        }
        @Override
        public void onRotate(float currentAngle) {
            Log.i("CutEditActivity", "onRotate: "+currentAngle);
        }
    };

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; the crop
     * image view and overlay come from the UCropView container.
     */
    private void init() {
        cropView = (UCropView) findViewById(R.id.ucv_content);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        okButton = (ImageView) findViewById(R.id.iv_ok);
        ruleView = (RuleView) findViewById(R.id.rv_rotate_angle);
        scrollView = (MyHorizontalScrollView) findViewById(R.id.hor_scrollview);
        cropSizeText = (TextView) findViewById(R.id.tv_crop_wh);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Registered before any image is set, so onLoadComplete and onLoadFailure cannot be
        // missed.
        cropImageView.setTransformImageListener(transformListener);
        RadioGroup cutRadioGroup = (RadioGroup) findViewById(R.id.rg_cut_mode);
        oriRadio = (RadioButton) findViewById(R.id.rb_cut_ori);
        freeRadio = (RadioButton) findViewById(R.id.rb_cut_free);
        goldRadio = (RadioButton) findViewById(R.id.rb_cut_gold);
        oneOneRadio = (RadioButton) findViewById(R.id.rb_cut_oneone);
        fourThreeRadio = (RadioButton) findViewById(R.id.rb_cut_fourthree);
        threeFourRadio = (RadioButton) findViewById(R.id.rb_cut_threefour);
        sixteenNineRadio = (RadioButton) findViewById(R.id.rb_cut_sixteennine);
        nineSixteenRadio = (RadioButton) findViewById(R.id.rb_cut_ninesixteen);
        List<RadioButton> radios = new ArrayList<>();
        radios.add(oriRadio);
        radios.add(freeRadio);
        radios.add(goldRadio);
        radios.add(oneOneRadio);
        radios.add(fourThreeRadio);
        radios.add(threeFourRadio);
        radios.add(sixteenNineRadio);
        radios.add(nineSixteenRadio);
        // Shrinks each button's top icon (compound drawable index 1) to 1/1.3 of its minimum size,
        // e.g. 52×52 becomes 40×40; each button needs a top drawable in the layout for this to
        // work.
        for (RadioButton button:radios){
            Drawable[] drawables = button.getCompoundDrawables();
            Rect rect = new Rect(0, 0, (int) (drawables[1].getMinimumWidth()/1.3f), (int) (drawables[1].getMinimumHeight()/1.3f));
            drawables[1].setBounds(rect);
            // Only the resized top drawable is put back; any left, right or bottom drawables are
            // removed.
            button.setCompoundDrawables(null, drawables[1], null, null);
        }
        // The list is only needed for the resize loop above.
        radios.clear();
        cutRadioGroup.setOnCheckedChangeListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ruleView.setHorizontalScrollView(scrollView);
        // The screen starts in free mode; checkedModeId is set to it so the first switch to
        // another mode restores the free icon to its white, untinted look.
        cropImageView.setTargetAspectRatio(0);
        checkedModeId = R.id.rb_cut_free;
        freeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
        // The selected mode is shown by theme-coloured text plus an icon tinted with tintBitmap,
        // sized by the same 1/1.3 rule as the others.
        Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
        drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
        freeRadio.setCompoundDrawables(null, drawable1, null, null);
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, with its colour replaced by the
     * theme colour, or null if the input is null or recycled. The input is recycled, so callers
     * must not use it afterwards; each caller here passes a freshly decoded resource.
     */
    public Bitmap tintBitmap(Bitmap inBitmap) {
        if (null == inBitmap||inBitmap.isRecycled()||inBitmap.isRecycled()) {
            return null;
        }
        Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(inBitmap, 0, 0, null);
        int themeBgColor = getResources().getColor(R.color.new_home_bg_color);
        // SRC_IN keeps the alpha already drawn and replaces the colour, so transparent areas stay
        // transparent and the icon shape is kept.
        canvas.drawColor(themeBgColor, PorterDuff.Mode.SRC_IN);
        inBitmap.recycle();
        return outBitmap;
    }

    /**
     * Restores the unselected look of the given mode: white text and the untinted icon at 1/1.3
     * size. An id of −1, which RadioGroup uses when no button is checked, is ignored, and ids
     * matching no branch change nothing.
     */
    private void resetModeIcon(int curModeId){
        if (curModeId == -1){
            return;
        }
        if (curModeId == R.id.rb_cut_ori){
            oriRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            oriRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (curModeId == R.id.rb_cut_free){
            freeRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.free_selector));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            freeRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (curModeId == R.id.rb_cut_gold){
            goldRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            goldRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (curModeId == R.id.rb_cut_oneone){
            oneOneRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            oneOneRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (curModeId == R.id.rb_cut_fourthree){
            fourThreeRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            fourThreeRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (curModeId == R.id.rb_cut_threefour){
            threeFourRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            threeFourRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (curModeId == R.id.rb_cut_sixteennine){
            sixteenNineRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            sixteenNineRadio.setCompoundDrawables(null, drawable, null, null);
        } else if (curModeId == R.id.rb_cut_ninesixteen){
            nineSixteenRadio.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector));
            drawable.setBounds(new Rect(0, 0, (int) (drawable.getMinimumWidth()/1.3f), (int) (drawable.getMinimumHeight()/1.3f)));
            nineSixteenRadio.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Builds the confirm-leave dialog on first use and reuses it after that; OK closes the screen
     * with a cancelled result, and Cancel only closes the dialog.
     */
    private void showBackDialog() {
        if (backDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CutEditActivity.this);
            builder.setMessage(getResources().getString(R.string.square_back_message));
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setResult(RESULT_CANCELED,null);
                    finish();
                }
            }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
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
     * Id of the mode whose icon is currently tinted; it is 0 until init sets it to free mode.
     */
    int checkedModeId = 0;
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Every mode change puts the ruler back at its 0° midpoint, before any early return.
        ruleView.setDefaultScaleValue(9.0f);
        if (i == R.id.rb_cut_ori) {
            // The original and free modes both pass 0 as the target ratio.
            cropImageView.setTargetAspectRatio(0);
            if (checkedModeId == i){
                return;
            }
            // Restores the previous mode's icon before checkedModeId is overwritten; reversing
            // these two steps would reset the new mode instead.
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            oriRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            oriRadio.setCompoundDrawables(null, drawable1, null, null);
        } else if (i == R.id.rb_cut_free) {
            cropImageView.setTargetAspectRatio(0);
            if (checkedModeId == i){
                return;
            }
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            freeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            freeRadio.setCompoundDrawables(null, drawable1, null, null);
        } else if (i == R.id.rb_cut_gold){
            // Gold mode passes a ratio of 0.618.
            cropImageView.setTargetAspectRatio(0.618f);
            if (checkedModeId == i){
                return;
            }
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            goldRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            goldRadio.setCompoundDrawables(null, drawable1, null, null);
        } else if (i == R.id.rb_cut_oneone){
            cropImageView.setTargetAspectRatio(1.0f);
            if (checkedModeId == i){
                return;
            }
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            oneOneRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            oneOneRadio.setCompoundDrawables(null, drawable1, null, null);
        } else if (i == R.id.rb_cut_fourthree){
            // 4/3 ≈ 1.333; 3/4, 16/9 and 9/16 below follow the same width/height form.
            cropImageView.setTargetAspectRatio(4f/3f);
            if (checkedModeId == i){
                return;
            }
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            fourThreeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            fourThreeRadio.setCompoundDrawables(null, drawable1, null, null);
        } else if (i == R.id.rb_cut_threefour){
            cropImageView.setTargetAspectRatio(3f/4f);
            if (checkedModeId == i){
                return;
            }
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            threeFourRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            threeFourRadio.setCompoundDrawables(null, drawable1, null, null);
        } else if (i == R.id.rb_cut_sixteennine){
            cropImageView.setTargetAspectRatio(16f/9f);
            if (checkedModeId == i){
                return;
            }
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            sixteenNineRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            sixteenNineRadio.setCompoundDrawables(null, drawable1, null, null);
        } else if (i == R.id.rb_cut_ninesixteen){
            cropImageView.setTargetAspectRatio(9f/16f);
            if (checkedModeId == i){
                return;
            }
            resetModeIcon(checkedModeId);
            checkedModeId = i;
            nineSixteenRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable drawable1 = new BitmapDrawable(getResources(),tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector)));
            drawable1.setBounds(new Rect(0, 0, (int) (drawable1.getMinimumWidth()/1.3f), (int) (drawable1.getMinimumHeight()/1.3f)));
            nineSixteenRadio.setCompoundDrawables(null, drawable1, null, null);
        }
        // Free corner dragging of the crop frame is allowed only in free mode, and is turned off
        // in every other mode.
        overlayView.setFreestyleCropEnabled(i == R.id.rb_cut_free);
        // Rotation returns to 0° so the image angle matches the ruler, which was reset to its
        // midpoint above.
        resetRotation();
        // Refits the image so it covers the crop bounds that the new ratio produced.
        cropImageView.setImageToWrapCropBounds();
    }
    /**
     * postRotate is relative, so rotating by minus the current angle brings the image back to 0°;
     * e.g. 22.5° rotates by −22.5°.
     */
    private void resetRotation() {
        float currentAngle = cropImageView.getCurrentAngle();
        cropImageView.postRotate(-(currentAngle));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancel) {
            setResult(RESULT_CANCELED,null);
            finish();
        } else if (id == R.id.iv_ok) {
            // Crops and writes a JPEG at quality 90 on a 0–100 scale; the crop view was given
            // outputUri in onCreate.
            cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new CropResultCallback() {
                @Override
                public void onSuccess(@NonNull Uri resultUri,int originW,int originH,int scaleW,int scaleH) {
                    Intent intent = new Intent();
                    // The result extra carries outputUri from onCreate, not the resultUri passed
                    // to this callback.
                    intent.putExtra("result_path",outputUri);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                @Override
                public void onFailure(@NonNull Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(CutEditActivity.this,"failed",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_edit);
        init();
        if ((sourceUri = (Uri) getIntent().getParcelableExtra("crop_url"))!=null) {
            // Any exception during setup is printed and the activity stays open; later steps in
            // this block are then skipped.
            try {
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
                // The crop grid is 2 rows by 2 columns.
                overlayView.setCropGridRowCount(2);
                overlayView.setCropGridColumnCount(2);
                overlayView.setCropGridColor(getResources().getColor(R.color.color_default_crop_grid));
                overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_grid_stoke_width));
                cropImageView.setTargetAspectRatio(0);
                cropImageView.setScaleEnabled(true);
                // Gesture rotation is off, so the ruler is the only way to rotate.
                cropImageView.setRotateEnabled(false);
                // The saved crop is capped at 720 by 1280 pixels.
                cropImageView.setMaxResultImageSizeX(720);
                cropImageView.setMaxResultImageSizeY(1280);
                // The millisecond timestamp gives each crop its own file name in the cache
                // directory.
                outputUri = Uri.fromFile(new File(getCacheDir(), "SquareArt_" + System.currentTimeMillis() + ".jpg"));
                cropImageView.setImageUri(sourceUri, outputUri);
                ruleView.setDefaultScaleValue(9.0f);
                // outWidth and outHeight give the source size in pixels that the size label
                // divides by the zoom.
                BitmapFactory.Options bitmapOptionsLimit = BitmapUtil.readBitmapOptions(getApplicationContext(), sourceUri);
                imageWidth = bitmapOptionsLimit.outWidth;
                imageHeight = bitmapOptionsLimit.outHeight;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Sets a ruler listener with the same angle mapping as the one onLoadComplete sets later,
        // but without the try/catch around it.
        ruleView.setScaleListener(new RuleView.ScaleListener() {
            @Override
            public void onScale(float scale) {
                cropImageView.cancelAllAnimations();
                // 刻度 9 为中点，0 到 18 对应 -45 到 45 度
                float rotateAngle = 0;
                if (scale - 9 >= 0){
                    rotateAngle = (scale - 9) / 9 * 45;
                } else {
                    rotateAngle = (9 - scale) / 9 * (-45);
                }
                float currentAngle = cropImageView.getCurrentAngle();
                cropImageView.postRotate((rotateAngle - currentAngle));
                float scl = cropImageView.getCurrentScale();
                cropSizeText.setVisibility(View.VISIBLE);
                cropSizeText.setText( (int) (imageWidth / (scl))+"x"+(int) (imageHeight / (scl)));
                ObjectAnimator.ofFloat(cropSizeText, "alpha", 1f, 0f).setDuration(2000).start();
                // 设置裁剪图片的偏移位置
                cropImageView.setImageToWrapCropBounds();
            }
        });
    }

    @Override
    protected void onDestroy() {
        dismissDialog(backDialog);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return false;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cropImageView!=null){
            cropImageView.cancelAllAnimations();
        }
    }
}
