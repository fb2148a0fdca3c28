package com.valvatec.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The first-run privacy consent: PrivacyDialog with agree and refuse; a refusal shows
 * PrivacyDialogConfirm, whose refusal tells the listener. Agreeing is kept, so it shows once.
 */
public class PrivacyDialog2 {

    public interface PrivacyDialogListener {
        void onRefuse();

        void onAgree();
    }

    private final Context context;
    private final String appName;
    private PrivacyDialogListener listener;

    public PrivacyDialog2(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("privacy_dialog", Context.MODE_PRIVATE);
    }

    public boolean shouldShow() {
        return !prefs().getBoolean("agreed", false);
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final PrivacyDialog dialog = new PrivacyDialog(context, R.style.PrivacyDialogTheme);
        dialog.setWelcomeText(appName);
        dialog.findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agree();
            }
        });
        dialog.findViewById(R.id.btn_privacy_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirm();
            }
        });
        dialog.show();
    }

    private void confirm() {
        final PrivacyDialogConfirm dialog = new PrivacyDialogConfirm(context, R.style.PrivacyDialogTheme);
        dialog.setWelcomeText(appName);
        dialog.findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agree();
            }
        });
        dialog.findViewById(R.id.btn_privacy_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });
        dialog.show();
    }

    private void agree() {
        prefs().edit().putBoolean("agreed", true).apply();
        if (listener != null) {
            listener.onAgree();
        }
    }
}
