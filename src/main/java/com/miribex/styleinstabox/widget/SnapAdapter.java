package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.miribex.styleinstabox.widget.sticker.SnapManager;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * The tag editor's emoji grid. A tap puts "[cyvirix_NNN_cyvirix]" (NNN the emoji's position) into
 * the edit text at the cursor, shown as the emoji; DragSnapView reads the token back when it draws.
 */
public class SnapAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final EditText editText;
    private final SnapManager manager;
    private final List<Bitmap> icons = new ArrayList<>();

    public SnapAdapter(Context context, EditText editText, SnapManager manager) {
        this.context = context;
        this.editText = editText;
        this.manager = manager;
    }

    @Override
    public int getCount() {
        return manager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return manager.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int side = ScreenInfoUtil.dip2px(context, 40);
        view.setLayoutParams(new AdapterView.LayoutParams(side, side));
        while (icons.size() <= position) icons.add(null);
        Bitmap icon = icons.get(position);
        if (icon == null || icon.isRecycled()) {
            icon = manager.getRes(position).getIconBitmap(side, side);
            icons.set(position, icon);
        }
        view.setImageBitmap(icon);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String token = String.format(java.util.Locale.US, "[cyvirix_%03d_cyvirix]", position);
        int side = (int) editText.getTextSize();
        Bitmap icon = manager.getRes(position).getIconBitmap(side, side);
        SpannableString span = new SpannableString(token);
        span.setSpan(new ImageSpan(context, icon), 0, token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int at = Math.max(0, editText.getSelectionStart());
        editText.getText().insert(at, span);
    }

    public void dispose() {
        for (Bitmap b : icons) if (b != null && !b.isRecycled()) b.recycle();
        icons.clear();
    }
}
