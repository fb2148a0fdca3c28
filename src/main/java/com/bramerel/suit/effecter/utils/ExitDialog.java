/*
 * Confirmation dialog with cancel and confirm buttons, styled by EffectDialogTheme and built in
 * onCreate. Cancel records analytics through Flurry and Firebase and just dismisses. Confirm
 * dismisses and then calls the IExitDialog callback, which may be null.
 */
package com.bramerel.suit.effecter.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class ExitDialog extends Dialog {
    private Context mContext;
    private IExitDialog iExitDialog;
    public ExitDialog(Context context,IExitDialog iExitDialog){
        super(context,R.style.EffectDialogTheme);
        this.mContext = context;
        this.iExitDialog = iExitDialog;
    }

    /**
     * Runs from onCreate, so the layout and its two buttons are set up only when the dialog is
     * first shown.
     */
    private void init(){
        setContentView(View.inflate(mContext, R.layout.layout_cut_back,null));
        findViewById(R.id.exit_cancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_main","df","back_cancel");
                FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_back_cancel", null);
                dismiss();
            }
        });
        findViewById(R.id.exit_confirm).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismisses before calling confirm, so the callback runs with the dialog already
                // closing; with a null listener the button only closes it.
                dismiss();

                if(iExitDialog!=null){
                    iExitDialog.confirm();
                }
            }
        });

        // The dialog is centered at full screen width with a 0.8 dim behind it; changes to params
        // take effect only once setAttributes is called.
        Window window = this.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.dimAmount = 0.8f;
        params.width = ScreenUtil.getScreenWidth(mContext);
        window.setAttributes(params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Receives the confirm click after the dialog has been dismissed.
     */
    public interface IExitDialog{
        public void confirm();
    }
}
