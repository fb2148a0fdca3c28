/*
 * Shows a full-screen splash with an agreement notice, then opens the home screen after a 2-second
 * delay. The notice combines grey leading text with a coloured, underlined, tappable link. A
 * single Handler holds the pending navigation: onStop clears it and onRestart schedules it again,
 * so home opens only while the splash is visible.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miribex.styleinstabox.activity.home.HomeActivity;
import com.garnobex.ai.R;

public class SplashActivity extends AppCompatActivity {


    /**
     * The single Handler owns every pending openHome call, so clearing it with a null token
     * cancels them all at once.
     */
    private Handler handler = new Handler();

    private TextView agreementText;
    private View bottomBar;
    private View closeButton;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    /**
     * The trailing newline places the link text on a second line.
     */
    private String agreementPrefix = "By using the functions of the app,you are agreeing to SquarePic's\n";
    private String agreementSuffix = " Terms pf Service and Privacy Policy";
    private String privacyPolicyUrl = "http://app.example/PrivacyPolicy/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        agreementText = findViewById(R.id.text);
        SpannableStringBuilder agreementSpan = new SpannableStringBuilder();
        ForegroundColorSpan agreementForegroundSpan = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        SpannableString agreementStr = new SpannableString(agreementPrefix);
        // INCLUSIVE_EXCLUSIVE over the whole prefix colours all of it; text appended later is not
        // covered because the builder receives it as a separate spanned string.
        agreementStr.setSpan(agreementForegroundSpan, 0, agreementPrefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementSpan.append(agreementStr);

        SpannableString privacyStr = new SpannableString(agreementSuffix);
        ForegroundColorSpan privacyForegroundSpan = new ForegroundColorSpan(Color.parseColor("#f36097"));
        UnderlineSpan privacyUnderlineSpan = new UnderlineSpan();
        // The URLSpan opens privacyPolicyUrl when tapped; the underline and colour spans only
        // style the same range.
        URLSpan privacyUrlSpan = new URLSpan(privacyPolicyUrl);
        privacyStr.setSpan(privacyUnderlineSpan, 0, agreementSuffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(privacyUrlSpan, 0, agreementSuffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(privacyForegroundSpan, 0, agreementSuffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementSpan.append(privacyStr);

        // Without LinkMovementMethod the TextView ignores taps on the URLSpan.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A translucent shade of the link colour is drawn over the link while it is pressed.
        agreementText.setHighlightColor(Color.parseColor("#22f36097"));
        agreementText.setText(agreementSpan);


        // Posting to the decor view queues the 2-second timer behind the current work, so it
        // starts only after onCreate has returned and the first layout has been queued.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openHome();
                    }
                }, 2000);

            }
        });
        initViews();
    }

    private void initViews() {
        firstIcon = (ImageView) findViewById(R.id.ic_firstSpl);
        secondIcon = (ImageView) findViewById(R.id.ic_secondSpl);
        thirdIcon = (ImageView) findViewById(R.id.ic_thirdSpl);
        firstIcon = (ImageView) findViewById(R.id.ic_firstSpl);
        bottomBar = findViewById(R.id.relativeLayout);
        closeButton = findViewById(R.id.deleteView);
        // The close button starts hidden; when shown and tapped, it hides itself and the bottom
        // bar.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void openHome() {
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        // Finishing the splash keeps back presses on the home screen from returning here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop already cleared the earlier timer, so returning to the splash needs a new one;
        // clearing first keeps two openHome calls from being queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openHome();
            }
        }, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the pending openHome from launching home while the splash is in the background.
        handler.removeCallbacksAndMessages(null);
    }

}
