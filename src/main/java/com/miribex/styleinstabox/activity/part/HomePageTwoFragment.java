package com.miribex.styleinstabox.activity.part;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.miribex.styleinstabox.R;

/** The second page of MainActivity2's buttons: shape, frame, splash, rate us, previous. */
public class HomePageTwoFragment extends Fragment {

    public interface OnPageTwoFragmentListener {
        void onShapeClick();

        void onFrameClick();

        void onPrev();

        void onRateUs();

        void onSplashClick();
    }

    private OnPageTwoFragmentListener listener;

    public void setOnPageTwoFragmentListener(OnPageTwoFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page_two, container, false);
        view.findViewById(R.id.home_page_shape).setOnClickListener(v -> { if (listener != null) listener.onShapeClick(); });
        view.findViewById(R.id.home_page_frame).setOnClickListener(v -> { if (listener != null) listener.onFrameClick(); });
        view.findViewById(R.id.home_page_splash).setOnClickListener(v -> { if (listener != null) listener.onSplashClick(); });
        view.findViewById(R.id.home_page_rate).setOnClickListener(v -> { if (listener != null) listener.onRateUs(); });
        view.findViewById(R.id.home_page_prev).setOnClickListener(v -> { if (listener != null) listener.onPrev(); });
        return view;
    }
}
