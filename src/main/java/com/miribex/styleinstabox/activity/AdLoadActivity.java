/*
 * Shows a full-screen, untitled loading screen that plays an animated GIF while an ad is awaited.
 * Pressing back marks the screen as abandoned and closes it.
 */
package com.miribex.styleinstabox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garnobex.ai.R;

public class AdLoadActivity extends Activity
{
    Handler handler = new Handler();
    int adTimeoutMillis = 15*1000;
    boolean backPressed = false;
    private ImageView adImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_load);
        adImage = findViewById(R.id.adImage);
        // asGif makes Glide decode the drawable as an animation, so the loading image plays rather
        // than showing a single frame.
        Glide.with(AdLoadActivity.this).asGif().load(R.drawable.loading_ad_img).into(adImage);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key sets backPressed before finishing, so state read later can tell a user exit
		// apart from a normal close.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			backPressed = true;
			finish();
		}
		// Returns false for every key, so the event is never reported as handled here.
		return false;
	}

	@Override
    protected void onStop() 
	{
		super.onStop();
	}
}
