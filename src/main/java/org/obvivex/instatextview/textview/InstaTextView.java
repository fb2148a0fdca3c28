package org.obvivex.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The text tool: openEditor(text) opens the editor, its done button adds the text as a sticker through the
 * show-text view and closes the editor. onEditOpened() is reported when the editor opens, onEditFinished()
 * when it closes; isEditing() tells whether it is open.
 */
public class InstaTextView extends FrameLayout {

    public interface FinishEditTextCall {
        void onEditOpened();

        void onEditFinished();
    }

    private static List<Typeface> tfList = new ArrayList<>();
    private static String appName = "";

    private final ShowTextStickerView showTextView;
    private final View editorLayout;
    private final EditText editText;
    private FinishEditTextCall finishEditTextCall;

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.instatextview_text_view, this, true);
        showTextView = findViewById(R.id.instatextview_show_text);
        editorLayout = findViewById(R.id.instatextview_editor);
        editText = findViewById(R.id.instatextview_edit);
        findViewById(R.id.instatextview_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextView.addText(editText.getText().toString(), tfList.isEmpty() ? null : tfList.get(0));
                closeEditor();
            }
        });
        editorLayout.setVisibility(GONE);
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    public void setFinishEditTextCall(FinishEditTextCall call) {
        this.finishEditTextCall = call;
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /** True while the editor is open. */
    public boolean isEditing() {
        return editorLayout.getVisibility() == VISIBLE;
    }

    /** Opens the editor; the text is shown as the hint. */
    public void openEditor(String hint) {
        editText.setText("");
        editText.setHint(hint);
        editorLayout.setVisibility(VISIBLE);
        editText.requestFocus();
        if (finishEditTextCall != null) {
            finishEditTextCall.onEditOpened();
        }
    }

    private void closeEditor() {
        editorLayout.setVisibility(GONE);
        if (finishEditTextCall != null) {
            finishEditTextCall.onEditFinished();
        }
    }
}
