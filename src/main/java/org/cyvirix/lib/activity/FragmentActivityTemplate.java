package org.cyvirix.lib.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.cyvirix.lib.dialog.ProcessDialogFragment;

/** Base of the older screens: a spinner dialog while they work, and a back button that closes them. */
public class FragmentActivityTemplate extends FragmentActivity {

    private ProcessDialogFragment processDialog;

    /** Closes the screen. */
    public class BtnBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    public void showProcessDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (processDialog != null || fm.isStateSaved()) {
            return;
        }
        processDialog = new ProcessDialogFragment();
        processDialog.show(fm, "process");
    }

    public void dismissProcessDialog() {
        if (processDialog != null) {
            processDialog.dismissAllowingStateLoss();
            processDialog = null;
        }
    }
}
