package com.miribex.bestsquare.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.miribex.bestsquare.sticker.StickerResManager;


/** The tag editor's emoji grid: a tapped sticker goes into the text as a picture at the cursor. */
public class EmojiAdapter extends IconGridAdapter implements AdapterView.OnItemClickListener {
    private final EditText editText;

    public EmojiAdapter(Context context, EditText editText, StickerResManager manager) {
        super(context, manager);
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bitmap icon = icon(position);
        if (icon == null || editText == null) {
            return;
        }
        int size = (int) editText.getTextSize() * 3 / 2;
        BitmapDrawable drawable = new BitmapDrawable(editText.getResources(), icon.copy(Bitmap.Config.ARGB_8888, false));
        drawable.setBounds(0, 0, size, size);
        SpannableString emoji = new SpannableString("[e]");
        emoji.setSpan(new ImageSpan(drawable), 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int at = Math.max(0, editText.getSelectionStart());
        editText.getText().insert(at, emoji);
    }
}
