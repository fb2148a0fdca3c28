package com.miribex.styleinstabox.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** A sample picture of MainActivity2's top slide; a tap hands on the sample's actions. */
public class HomeSliedPhotoFragment extends Fragment {

    public interface OnHomeSliedPhotoFragmentListener {
        void onClick(String actionString);
    }

    private Context context;
    private String actionString;
    private Bitmap bitmap;
    private OnHomeSliedPhotoFragmentListener listener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOnHomeSliedPhotoFragmentListener(OnHomeSliedPhotoFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(context != null ? context : inflater.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(bitmap);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(actionString);
            }
        });
        return view;
    }

}
