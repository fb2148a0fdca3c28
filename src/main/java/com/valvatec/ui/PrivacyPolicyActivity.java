package com.valvatec.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/** Shows the policy page the privacy dialogs link to ("url"), under its title ("policy_title"). */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((TextView) findViewById(R.id.policy_title)).setText(getIntent().getStringExtra("policy_title"));
        ((WebView) findViewById(R.id.policy_web)).loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.policy_back).setOnClickListener(v -> finish());
    }
}
