package org.obvivex.syssnap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;

/**
 * The bar shown above the keyboard while a tag is typed: the keyboard button reports onEdit(), the
 * done button onFinish(). showKeyboard() opens the keyboard on the edit box, hideKeyboard() closes
 * it, and onKeyboardSizeChanged(w, h, oldw) keeps the bar at the bottom of the space the keyboard leaves.
 */
public class TagNewBarView extends FrameLayout {

    public interface OnTagNewListener {
        void onEdit();

        void onFinish();
    }

    private final EditText editText;
    private final InputMethodManager inputMethodManager;
    private OnTagNewListener listener;

    public TagNewBarView(Context context, EditText editText, InputMethodManager inputMethodManager) {
        super(context);
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
        LayoutInflater.from(context).inflate(R.layout.syssnap_tag_new_bar, this, true);
        findViewById(R.id.syssnap_btn_keyboard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit();
                }
            }
        });
        findViewById(R.id.syssnap_btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public void setOnTagNewListenerListener(OnTagNewListener listener) {
        this.listener = listener;
    }

    /** Closes the keyboard. */
    public void hideKeyboard() {
        if (editText != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Focuses the edit box and opens the keyboard on it. */
    public void showKeyboard() {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Called when the keyboard layout changes size: the bar sits at the bottom of height h. */
    public void onKeyboardSizeChanged(int w, int h, int oldw) {
        View bar = findViewById(R.id.syssnap_tag_bar);
        setTranslationY(Math.max(0, h - bar.getHeight() - getTop()));
    }
}
