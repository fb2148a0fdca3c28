package com.bramerel.suit.square.widget.snap;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

/** The snap bar's emoji grid: a tapped emoji is typed into the snap text at its cursor. */
public class EmojiGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private EditText editText;
    private final EmojiSource source;

    public EmojiGridAdapter(Context context, EditText editText, EmojiSource source) {
        this.context = context;
        this.editText = editText;
        this.source = source;
    }

    @Override
    public int getCount() {
        return context == null ? 0 : source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source.getEmoji(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setTextSize(26);
        v.setText(source.getEmoji(position));
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText == null) return;
        int at = Math.max(0, editText.getSelectionStart());
        editText.getText().insert(at, source.getEmoji(position));
    }

    public void release() {
        context = null;
        editText = null;
        notifyDataSetChanged();
    }
}
