package com.miribex.styleinstabox.activity;

import android.app.Activity;
import android.os.Bundle;

import com.miribex.styleinstabox.R;

/** The old home's thanks note; its back button closes it. */
public class ThanksActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        findViewById(R.id.thanks_back).setOnClickListener(v -> finish());
    }
}
