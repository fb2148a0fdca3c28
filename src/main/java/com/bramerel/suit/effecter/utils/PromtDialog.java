/*
 * Single-button notice dialog near the top of the screen with no dimming behind it; its button
 * only dismisses it.
 */
package com.bramerel.suit.effecter.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramerel.suit.effecter.R;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class PromtDialog extends Dialog {
    private Context mContext;
    public PromtDialog(Context context){
        super(context,R.style.EffectDialogTheme);
        this.mContext = context;
    }

    /**
     * Invoked by onCreate. Nothing here passes data back, so the caller sees only the dismissal.
     */
    private void init(){
        setContentView(View.inflate(mContext, R.layout.q_munualadajust_dialog, null));
        findViewById(R.id.btn_got).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        Window window = this.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // With TOP gravity, params.y is the distance from the top edge, here 75 dp converted to
        // pixels by ScreenUtil.dip2px; a dimAmount of 0 leaves the content behind fully visible.
        window.setGravity(Gravity.TOP);
        params.dimAmount = 0.0f;
        params.width = ScreenUtil.getScreenWidth(mContext);
        params.y = ScreenUtil.dip2px(mContext,75.0f);
        window.setAttributes(params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
