package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PicReadProcess {
    private Context mContext;
    private String mFullName;
    public PicReadProcess() {
    }

    public void setData(Context context, String fullName) {
        mContext = context;
        mFullName = fullName;
    }

    public void execute() {
        AICutExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(mFullName);
                    if (bitmap == null) {
                        throw new IllegalStateException("Unable to decode image: " + mFullName);
                    }
                    if (readListener != null) {
                        readListener.onReadSuc(bitmap);
                    }
                } catch (Exception e) {
                    if (readListener != null) {
                        readListener.onReadFail(e);
                    }
                }
            }
        });
    }

    public interface ReadListener {
        void onReadSuc(Bitmap bitmap);
        void onReadFail(Exception e);
    }

    private ReadListener readListener;

    public void setReadListener(ReadListener l) {
        readListener = l;
    }
}
