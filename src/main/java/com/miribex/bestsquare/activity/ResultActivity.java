package com.miribex.bestsquare.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.miribex.bestsquare.application.BeSquareApplication;

/** Shows the picture the square-fit editor rendered. */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BeSquareApplication.getResultBitmap());
        setContentView(imageView);
    }
}
