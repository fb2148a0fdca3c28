package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePicProcess {
    private Context mContext;
    private Bitmap mBitmap;
    private String mFullName;

    public void setData(Context context, Bitmap bitmap, String fullName) {
        mContext = context;
        mBitmap = bitmap;
        mFullName = fullName;
    }

    public void execute() {
        AICutExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    byte[] bytes = out.toByteArray();
                    fos = new FileOutputStream(mFullName);
                    fos.write(bytes);
                    fos.close();
                    out.close();
                    if (new File(mFullName).exists()) {
                        if (saveListener != null) {
                            saveListener.onSaveSuc(mFullName);
                        }
                    }
                } catch (Exception e) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e1) {
                        }
                    }
                    if (saveListener != null) {
                        saveListener.onSaveFail(e);
                    }
                }
            }
        });
    }

    public interface SaveListener {
        void onSaveSuc(String fullName);
        void onSaveFail(Exception e);
    }

    private SaveListener saveListener;

    public void setSaveListener(SaveListener l) {
        saveListener = l;
    }
}
