/*
 * Inflates a photo editing toolbar directly into this RelativeLayout and forwards each of its
 * seven button taps to a matching no-argument method of one optional
 * OnViewFreePhotoEditorBarListener. Taps made while no listener is set are simply dropped.
 * setRatationVisible shows or hides both rotate buttons together and relies on the fields filled
 * in by initView, which both constructors call.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bramerel.suit.collage.R;

public class ViewTemplatePhotoEditorBar extends RelativeLayout {

    public ViewTemplatePhotoEditorBar(Context context) {
        super(context);
        initView(context);
    }

    public ViewTemplatePhotoEditorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot true adds the layout's views as children of this bar, so the
        // findViewById calls below can find them.
        mInflater.inflate(R.layout.collage_view_photoeditor, this, true);

        // The menu button is only wired up, not kept in a field, because nothing else touches it.
        View btn_menu = findViewById(R.id.menu_view);
        btn_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMenu();
            }
        });

        // The six button fields are assigned here. Only the rotate pair is read again later, in
        // setRatationVisible.
        filterButton = findViewById(R.id.item_filter);
        filterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onFilter();
            }
        });

        flipUpDownButton = findViewById(R.id.item_updown);
        flipUpDownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onFlipUpDown();
            }
        });

        mirrorButton = findViewById(R.id.item_mirror);
        mirrorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMirror();
            }
        });

        rotateLeftButton = findViewById(R.id.item_rotate_left);
        rotateLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onRotateLeft();
            }
        });

        rotateRightButton = findViewById(R.id.item_rotate_right);
        rotateRightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onRotateRight();
            }
        });

        deleteButton = findViewById(R.id.item_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onDelete();
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns every button into a no-op.
     */
    public void setOnViewFreePhotoEditorBarListener(OnViewFreePhotoEditorBarListener l) {
        listener = l;
    }

    private OnViewFreePhotoEditorBarListener listener;

    /**
     * Callbacks carry no arguments, so the implementer must track which photo the action applies
     * to.
     */
    public interface OnViewFreePhotoEditorBarListener {

        void onFilter();

        void onMirror();

        void onFlipUpDown();

        void onRotateLeft();

        void onRotateRight();

        void onDelete();

        void onMenu();

    }

    private View filterButton, flipUpDownButton, rotateLeftButton, rotateRightButton, deleteButton, mirrorButton;

    public void reset() {
    }

    /**
     * GONE, not INVISIBLE, removes both rotate buttons from the layout pass, so they take up no
     * space. Calling this before initView has run would find the fields null, but the constructors
     * prevent that.
     */
    public void setRatationVisible(boolean visible) {
        if (visible) {
            rotateRightButton.setVisibility(VISIBLE);
            rotateLeftButton.setVisibility(VISIBLE);
        } else {
            rotateRightButton.setVisibility(GONE);
            rotateLeftButton.setVisibility(GONE);
        }
    }
}
