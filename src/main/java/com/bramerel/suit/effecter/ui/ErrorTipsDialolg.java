/*
 * Shows a modal error notice with the app's dialog theme, a single confirm button that dismisses
 * it, and a centred window that spans the screen width. The content and window attributes are
 * applied in onCreate, which Dialog runs when it is first shown.
 */
package com.bramerel.suit.effecter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramerel.suit.effecter.R;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class ErrorTipsDialolg extends Dialog {

    private Context mContext;
    public ErrorTipsDialolg(Context context) {
        super(context, R.style.EffectDialogTheme);
        this.mContext = context;
    }

    private void init(){
        View view = View.inflate(mContext, R.layout.layout_error_tips, null);
        setContentView(view);
        view.findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // Dims the content behind the dialog to 80 percent and stretches the window to the full
        // screen width in pixels.
        lp.dimAmount = 0.8f;
        lp.width = ScreenUtil.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs here rather than in the constructor, so the content view and window
        // attributes are applied when the dialog is first shown.
        init();
    }

}
