/*
 * Shows the result screen of an AI effect. It inflates its layout into itself, wires buttons for
 * back, compare, save and feedback, and reports actions to an AIViewClickListener and to analytics
 * keyed by the material's group and name. A back-confirmation panel and a feedback panel live
 * inside the layout and are toggled through visibility, and backStep closes them in a fixed order
 * before asking to leave. Most view fields are looked up in initView, which every constructor
 * calls before the other methods can touch those fields.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.garnobex.ai.utis.NoDoubleClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ViewAIResult extends ConstraintLayout {


    private Context mContext;
    /**
     * Material whose result is shown; its group name and name build the analytics event keys.
     */
    AIEffectBeanMaterial         proceedMaterial;
    TextView pageTitle;
    ImageView enhanceSrcOrResultImage;
    private AIViewClickListener aiViewClickListener;
    ImageView btnCompare  ;
    View resultBackDialog;


    /**
     * Each constructor stores the context and the material before calling initView, and the click
     * handlers created there read proceedMaterial later.
     */
    public ViewAIResult(Context context, AIEffectBeanMaterial proceedMaterial) {
        super(context);
        this.mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIResult(Context context, AttributeSet attrs, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs);
        this.mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIResult(Context context, AttributeSet attrs, int defStyleAttr, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    /**
     * Toggles the "do you like" prompt with GONE, so the hidden prompt takes no layout space.
     */
    public void setIsShowDoyouLike(boolean isShowDoyouLike){
        if (isShowDoyouLike){
            findViewById(R.id.txt_doyoulike).setVisibility(View.VISIBLE);

        }else {

            findViewById(R.id.txt_doyoulike).setVisibility(View.GONE);
        }
    }

    /**
     * The listener may stay null, and every callback site checks for null before calling it.
     */
    public void setViewClickCallBack(AIViewClickListener mAIViewClickListener){
        aiViewClickListener=mAIViewClickListener;
    }
    public void setPageTitle(String title) {
        if (pageTitle!=null) {
            pageTitle.setText(title);
        }
    }


    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_enhance_successful, this, true);

        // The top back button does not leave directly. It logs the event and opens the
        // confirmation panel, whose confirm button makes the actual callback.
        findViewById(R.id.btn_enhance_abandon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_back");
                resultBackDialog.setVisibility(VISIBLE);
            }
        });


        pageTitle = findViewById(R.id.title_enhance_abandon);

        enhanceSrcOrResultImage = findViewById(R.id.enhance_src_or_result_bitmap);
        btnCompare = (ImageView) findViewById(R.id.btn_compare);
        btnCompare.setSelected(false);
        // Press-and-hold compare: touch down selects the button and reports touch down, and touch
        // up clears it and reports touch up. Returning true consumes the gesture, which is what
        // lets the up event reach this listener after the down.
        btnCompare.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        btnCompare.setSelected(false);
                        if(aiViewClickListener!=null){
                            aiViewClickListener.onAIResultContactTouchUp();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        btnCompare.setSelected(true);
                        if (aiViewClickListener!=null){
                            aiViewClickListener.onAIResultContactTouchDown();
                        }
                        break;
                }
                return true;
            }
        });

        findViewById(R.id.btn_enhance_apply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aiViewClickListener!=null){
                    aiViewClickListener.onAIResultSaveClick();
                }
            }
        });

        // Resetting first clears the highlight and animation images left over from an earlier vote
        // before the panel opens again.
        findViewById(R.id.txt_doyoulike).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFeedBack();
                showFeedBack();
            }
        });

        // The confirmation panel starts hidden. One of its buttons just closes it, and the other
        // closes it and reports onAIResultBackConfirm.
        resultBackDialog=findViewById(R.id.dialog_enhance_cancel);
        resultBackDialog.setVisibility(GONE);

        findViewById(R.id.btn_enhance_dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_back_popup_cancel");
                resultBackDialog.setVisibility(GONE);
            }
        });
        findViewById(R.id.btn_enhance_dialog_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resultBackDialog.setVisibility(GONE);
                if (aiViewClickListener!=null){
                    aiViewClickListener.onAIResultBackConfirm();
                }

            }
        });
        hideFeedBack();
        enhance_feedback_txt_amazing=findViewById(R.id.enhance_feedback_txt_amazing);
        enhance_feedback_txt_bad=findViewById(R.id.enhance_feedback_txt_bad);
        // Both feedback labels start in the "up" color, the same state that resetFeedBack
        // restores.
        enhance_feedback_txt_amazing.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));
        enhance_feedback_txt_bad.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));
        enhance_feedback_bad2 = findViewById(R.id.enhance_feedback_bad2);
        enhance_feedback_amazing2 = findViewById(R.id.enhance_feedback_amazing2);

        // The feedback images' backgrounds are cast to AnimationDrawable, so the layout must give
        // them animation-list backgrounds or this cast fails when the view is built.
        enhanceFeedBackBadAnmi = (AnimationDrawable) enhance_feedback_bad2.getBackground();
        enhanceFeedBackAmazingAnmi = (AnimationDrawable) enhance_feedback_amazing2.getBackground();

        findViewById(R.id.enhance_feedback_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pointFeedBack("close_click");
                hideFeedBack();
            }
        });


        // A bad vote logs the click, marks the label, and shows and starts the animation. It then
        // posts hideFeedBack one second later on a new Handler, which leaves time for the
        // animation before the panel closes.
        findViewById(R.id.enhance_feedback_bad).setOnClickListener(new NoDoubleClickListener(1500) {
            @Override
            protected void onNoDoubleClick(View v) {
                pointFeedBack("bad_click");
                enhance_feedback_txt_bad.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_down));
                enhance_feedback_bad2.setVisibility(VISIBLE);
                enhanceFeedBackBadAnmi.start();


                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        hideFeedBack();
                    }
                }, 1000);
            }
        });

        // Same flow as the bad vote, using the amazing label and animation instead.
        findViewById(R.id.enhance_feedback_amazing).setOnClickListener(new NoDoubleClickListener(1500) {
            @Override
            protected void onNoDoubleClick(View v) {
                pointFeedBack("amazing_click");
                enhance_feedback_txt_amazing.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_down));
                enhance_feedback_amazing2.setVisibility(VISIBLE);
                enhanceFeedBackAmazingAnmi.start();

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        hideFeedBack();

                    }
                }, 1000);
            }
        });

        zhanwei=findViewById(R.id.zhanwei);

    }

    public void setResultBitmap(Bitmap resultBitmap) {
        if (enhanceSrcOrResultImage!=null){
            enhanceSrcOrResultImage.setImageBitmap(resultBitmap);
        }
    }

    /**
     * Makes the view visible and logs the success-show event to both analytics services. The
     * Firebase event is skipped only when the stored context is null.
     */
    public void show(AIEffectBeanMaterial material) {
        this.setVisibility(VISIBLE);
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + material.getGroup_name(), material.getName(), "ai_success_show");
        if (mContext != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            mFirebaseAnalytics.logEvent("ai_effectsave_show", null);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }
    /**
     * Handles a back press in priority order. An open confirmation panel is closed first;
     * otherwise an open feedback panel is closed; otherwise a visible screen opens the
     * confirmation panel and logs the back event. Returns true when it consumed the press, and
     * false when none of these cases applies, so the caller can handle back itself.
     */
    public boolean backStep(){
        if (isBackDialogShow()){
            resultBackDialog.setVisibility(GONE);
            return true;
        } else if (isFeedBackShow()){
            hideFeedBack();
            return  true;
        }else if (isShow()){
            FlurryEventUtils.sendFlurryEvent("ai_effect_use_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "ai_success_back");
            resultBackDialog.setVisibility(VISIBLE);
            return  true;
        }
        return false;
    }


    TextView enhance_feedback_txt_amazing,enhance_feedback_txt_bad;
    ImageView enhance_feedback_bad2,enhance_feedback_amazing2;
    AnimationDrawable enhanceFeedBackBadAnmi,enhanceFeedBackAmazingAnmi;
    private void showFeedBack(){
        pointFeedBack("doyoulike_click");
        findViewById(R.id.dialog_enhance_feedback1).setVisibility(VISIBLE);
    }
    private void hideFeedBack(){

        findViewById(R.id.dialog_enhance_feedback1).setVisibility(GONE);
    }
    /**
     * Feedback events are skipped when there is no material, instead of failing on the name
     * lookup.
     */
    private void pointFeedBack(String action){
        if (proceedMaterial!=null){
            FlurryEventUtils.sendFlurryEvent("ai_effect_feedback_"+proceedMaterial.getGroup_name(), proceedMaterial.getName(),action);
        }
    }

    public boolean isBackDialogShow(){
        return resultBackDialog.getVisibility() == VISIBLE;
    }

    /**
     * Any exception during the lookup is swallowed and reported as not showing.
     */
    private boolean isFeedBackShow(){
        try {
            return findViewById(R.id.dialog_enhance_feedback1).getVisibility() == VISIBLE;
        } catch (Exception e) {

        }
        return false;
    }

    public boolean isShow(){
        return this.getVisibility()==VISIBLE;
    }


    /**
     * Hides both animation images and returns both labels to the "up" color, undoing what a vote
     * click changed.
     */
    public void resetFeedBack() {
        enhance_feedback_bad2.setVisibility(GONE);
        enhance_feedback_amazing2.setVisibility(GONE);
        enhance_feedback_txt_amazing.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));
        enhance_feedback_txt_bad.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));
    }

    TextView zhanwei;

    /**
     * Fills the tip text by formatting the save_watch_ad_tip string with the material name, then
     * shows it. Any failure is printed, and the tip stays as it was.
     */
    public void showWatchAdTip() {
        try {
            String str = mContext.getResources().getString(R.string.save_watch_ad_tip);
            zhanwei.setText(String.format(str, proceedMaterial.getName()) );
            zhanwei.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tip keeps its layout space while hidden.
     */
    public void hideWatchAdTip() {
        findViewById(R.id.zhanwei).setVisibility(INVISIBLE);
    }


    /**
     * Assumes btn_enhance_apply is a Button; the cast fails otherwise.
     */
    public void setApplyText(String applyText) {
        ((Button)findViewById(R.id.btn_enhance_apply)).setText(applyText);
    }

}
