/*
 * Carries a set of drawing and text options (text, font, stroke, start point, color and
 * visibility) and lets them pass through an Android Parcel. The fields are public and have
 * defaults. writeToParcel and CREATOR must keep the same field order and types for a round trip to
 * work.
 */
package com.evvemex.remove.core.view;

import android.os.Parcel;
import android.os.Parcelable;

public class DoodleParams implements Parcelable {
    public String text;
    public String fontName;
    public boolean bold;
    public boolean italic;
    public long duration = 200;
    public float strokeWidth = 2.5f;
    public boolean shadow = false;
    /**
     * The default for both start coordinates is -1 until a caller sets a point.
     */
    public float startX = -1;
    public float startY = -1;
    public float ratio = 0.25f;
    public float spacing = 5;
    public int color = 0xffff0000;
    public boolean visible = true;

    public boolean enabled = true;

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel source) {
            // Reads values in exactly the order writeToParcel writes them. Adding or moving a
            // field on one side without the other shifts every later read onto the wrong value.
            DoodleParams item = new DoodleParams();
            item.text = source.readString();
            item.fontName = source.readString();
            // Booleans travel as ints, and only the value 1 reads back as true.
            item.bold = source.readInt() == 1;
            item.italic = source.readInt() == 1;
            item.duration = source.readLong();
            item.strokeWidth = source.readFloat();
            item.shadow = source.readInt() == 1;
            item.startX = source.readFloat();
            item.startY = source.readFloat();
            item.ratio = source.readFloat();
            item.spacing = source.readFloat();
            item.color = source.readInt();
            item.visible = source.readInt() == 1;
            item.enabled = source.readInt() == 1;
            return item;
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as 1 or 0 so that it matches the == 1 checks in CREATOR.
        dest.writeString(text);
        dest.writeString(fontName);
        dest.writeInt(bold ? 1 : 0);
        dest.writeInt(italic ? 1 : 0);
        dest.writeLong(duration);
        dest.writeFloat(strokeWidth);
        dest.writeInt(shadow ? 1 : 0);
        dest.writeFloat(startX);
        dest.writeFloat(startY);
        dest.writeFloat(ratio);
        dest.writeFloat(spacing);
        dest.writeInt(color);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
    }
}
