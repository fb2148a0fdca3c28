/*
 * Shows a centered dialog that the user cannot cancel, whose paragraph links two phrases; each
 * link opens PrivacyPolicyActivity with a page title and a link from PrivacyLinks. initView builds
 * the text with a clickable span and a coloring span over each phrase, then sizes the window.
 * openPolicy does the launch, and setWelcomeText fills the heading view afterwards.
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

public class PrivacyDialog extends Dialog {
    private Context context;
    private TextView agreeText, welcomeText;

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_privacy, null);
        agreeText = (TextView) view.findViewById(R.id.agree1);
        welcomeText = (TextView) view.findViewById(R.id.wel);
        String str = "We are committed to protecting your privacy and personal data. Please be sure to carefully read Terms of Service and Privacy Policy which provide more details on how we collect and use data.";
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

        // The span offsets come from searching the sentence, so it must keep both phrases spelled
        // exactly as given. If one is missing, indexOf yields -1 and setSpan rejects the negative
        // start. The terms span ends at its index plus 16, the length of the phrase.
        int termsCount = terms.length();
        String termsStr = "Terms of Service";
        int termsIndex = str.indexOf(termsStr);
        int start = termsIndex;
        int end = start + termsCount;
        spannableString.setSpan(clickableSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        int policyCount = policy.length();
        // The search text has a trailing space, but the span length uses the 14-character phrase
        // without it, so the space is not linked. indexOf is case-sensitive, so the lowercase
        // "privacy" earlier in the sentence is not matched.
        String policyStr = "Privacy Policy ";
        int policyIndex = str.indexOf(policyStr);
        start = policyIndex;
        end = start + policyCount;
        spannableString.setSpan(pricClickableSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

        // Overriding updateDrawState without calling super means this span only sets the paint
        // color to #44D7B6 over the phrase.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#44D7B6"));
            }
        };
        spannableString.setSpan(underlineSpan, termsIndex, termsIndex + termsCount, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        UnderlineSpan policySpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#44D7B6"));
            }
        };
        // start and end were reassigned above and now hold the policy offsets, so this span covers
        // the same range as the policy link.
        spannableString.setSpan(policySpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

        agreeText.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The dialog takes 86% of the screen width, truncated to whole pixels: a 1080-pixel screen
        // gives 928.
        params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.86);
        window.setAttributes(params);
        // With both off, neither the back key nor a tap outside closes the dialog, so dismissal
        // has to come from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Starts the policy screen only when the dialog's context is an Activity; with any other
     * context, the tap does nothing. PrivacyLinks.track is called before the launch. Any exception
     * raised in this block becomes a short toast instead of propagating.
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
     * The name is concatenated as given, so "Demo" gives "Welcome to Demo !" and null gives
     * "Welcome to null !".
     */
    public void setWelcomeText(String name) {
        if (welcomeText != null)
            welcomeText.setText("Welcome to " + name + " !");
    }
}
