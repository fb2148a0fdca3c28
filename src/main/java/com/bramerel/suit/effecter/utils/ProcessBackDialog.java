/*
 * Two-button dialog with the same window setup as ExitDialog but a different layout and no
 * analytics. Cancel only dismisses, while confirm dismisses and then calls the IBackDialog
 * callback if one was given.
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

public class ProcessBackDialog extends Dialog {
    private Context mContext;
    private IBackDialog iExitDialog;
    public ProcessBackDialog(Context context, IBackDialog iExitDialog){
        super(context,R.style.EffectDialogTheme);
        this.mContext = context;
        this.iExitDialog = iExitDialog;
    }

    /**
     * Called from onCreate, so the layout and its two buttons are set up on first show.
     */
    private void init(){
        setContentView(View.inflate(mContext, R.layout.layout_process_back,null));
        findViewById(R.id.exit_cancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.exit_confirm).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                // The dialog is dismissed first; with a null callback, confirm behaves like
                // cancel.
                if(iExitDialog!=null){
                    iExitDialog.confirm();
                }
            }
        });

        // The dialog is centered at full screen width with a 0.8 dim; the edited params apply only
        // once setAttributes runs.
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

    public interface IBackDialog{
        public void confirm();
    }
}
