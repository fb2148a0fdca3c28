package org.obvivex.sysutillib.activity;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * A FragmentActivity with a modal busy dialog: showProcessDialog shows it (once, however often it
 * is called), dismissProcessDialog takes it away.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private Dialog processDialog;

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new Dialog(this);
            processDialog.setContentView(new ProgressBar(this));
            processDialog.setCancelable(false);
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        super.onDestroy();
    }
}
