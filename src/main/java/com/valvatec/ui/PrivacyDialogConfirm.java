/*
 * Shows a second centered dialog that the user cannot cancel, built the same way as PrivacyDialog
 * but from the dialog_privacy_confirm layout and a shorter sentence. initView puts the linked
 * paragraph into the view with id wel and sizes the window. openPolicy launches
 * PrivacyPolicyActivity for a tapped phrase, and setWelcomeText writes into the view with id
 * agree2.
 */
package com.valvatec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class PrivacyDialogConfirm extends Dialog {
    private Context context;
    private TextView agreeText, welcomeText;

    public PrivacyDialogConfirm(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_privacy_confirm, null);
        // Here welcomeText holds the wel view and receives the linked paragraph, while agreeText
        // holds agree2 and is written only by setWelcomeText.
        welcomeText = (TextView) view.findViewById(R.id.wel);
        agreeText = (TextView) view.findViewById(R.id.agree2);
        String str = "In order to use our product and services, you need to agree to Terms of Service and Privacy Policy to continue using.";
        String terms = "Terms of Service";
        String policy = "Privacy Policy";
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(str);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPolicy(PrivacyLinks.termsUrl, terms);
            }
        };
        ClickableSpan pricClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPolicy(PrivacyLinks.privacyUrl, policy);
            }
        };

        // Both phrases must stay in the sentence exactly as spelled; indexOf returns -1 for a
        // missing one, and setSpan fails on a negative start. Each link covers the phrase length:
        // 16 characters for the terms and 14 for the policy.
        int termsCount = terms.length();
        String termsStr = "Terms of Service";
        int termsIndex = str.indexOf(termsStr);
        int start = termsIndex;
        int end = start + termsCount;
        spannableString.setSpan(clickableSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        int policyCount = policy.length();
        // The trailing space only affects the search: it still finds the phrase before " to
        // continue", and the span stops before that space.
        String policyStr = "Privacy Policy ";
        int policyIndex = str.indexOf(policyStr);
        start = policyIndex;
        end = start + policyCount;
        spannableString.setSpan(pricClickableSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#44D7B6"));
            }
        };
        spannableString.setSpan(underlineSpan, termsIndex, termsIndex + termsCount, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        // Sets only the color, since super is not called. It reuses start and end, which hold the
        // policy offsets by this point.
        UnderlineSpan policySpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#44D7B6"));
            }
        };
        spannableString.setSpan(policySpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

        welcomeText.setText(spannableString);
        welcomeText.setMovementMethod(LinkMovementMethod.getInstance());
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Takes 86% of the screen width cast to int; for example, a 720-pixel screen gives 619.
        params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.86);
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Performs the same launch as PrivacyDialog: only an Activity context starts the screen, with
     * extras policy_title, url and upload_point set to true. An exception shows a toast instead of
     * propagating.
     */
    public void openPolicy(String url, String policyTitle) {
        try {
            if (context != null && context instanceof Activity) {
                PrivacyLinks.track("click");
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                intent.putExtra("policy_title", policyTitle);
                intent.putExtra("url", url);
                intent.putExtra("upload_point", true);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            if (context != null) {
                Toast.makeText(context, "please reopen app and retry", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Builds the text by plain concatenation with no closing punctuation, so "Demo" gives "We hope
     * you enjoy Demo".
     */
    public void setWelcomeText(String name) {
        if (agreeText != null)
            agreeText.setText("We hope you enjoy " + name);
    }
}
