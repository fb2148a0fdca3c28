package com.miribex.styleinstabox.activity.part;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.miribex.styleinstabox.R;

/** The first page of MainActivity2's buttons: size, art, collage, mirror, video, square maker, next. */
public class HomePageOneFragment extends Fragment {

    public interface OnPageOneFragmentListener {
        void onSizeClick();

        void onArtClick();

        void onCollage();

        void onMirror();

        void onVideo();

        void onNext();

        void onSquareMaker();
    }

    private OnPageOneFragmentListener listener;

    public void setOnPageOneFragmentListener(OnPageOneFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page_one, container, false);
        view.findViewById(R.id.home_page_size).setOnClickListener(v -> { if (listener != null) listener.onSizeClick(); });
        view.findViewById(R.id.home_page_art).setOnClickListener(v -> { if (listener != null) listener.onArtClick(); });
        view.findViewById(R.id.home_page_collage).setOnClickListener(v -> { if (listener != null) listener.onCollage(); });
        view.findViewById(R.id.home_page_mirror).setOnClickListener(v -> { if (listener != null) listener.onMirror(); });
        view.findViewById(R.id.home_page_video).setOnClickListener(v -> { if (listener != null) listener.onVideo(); });
        view.findViewById(R.id.home_page_square_maker).setOnClickListener(v -> { if (listener != null) listener.onSquareMaker(); });
        view.findViewById(R.id.home_page_next).setOnClickListener(v -> { if (listener != null) listener.onNext(); });
        return view;
    }
}
