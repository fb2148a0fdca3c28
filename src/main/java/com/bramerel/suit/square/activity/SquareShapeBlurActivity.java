/*
 * When the parent blur screen delivers its result, the bitmap is written as a PNG to a fixed cache
 * file under the app's external files directory, and the activity ends with RESULT_OK once saving
 * finishes. On success the saved file's Uri goes back under "shape_blur_result". On failure no Uri
 * is attached. In both cases the bitmap itself is handed over through SwapBitmap.
 */
package com.bramerel.suit.square.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.miribex.blurimage.activity.ShapeBlurActivity;
import com.miribex.stylefx.SwapBitmap;
import com.bramerel.suit.square.widget.filterbar.BitmapSaver;

import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;

import java.io.File;

public class SquareShapeBlurActivity extends ShapeBlurActivity {

    @Override
    protected void onResultReady(Bitmap bitmap) {
        super.onResultReady(bitmap);
        //导出,生成图片，
        saveBlurResult(bitmap);
    }

    // 异步导出blur结果
    private void saveBlurResult(final Bitmap bitmap) {
        BitmapSaver.init(getApplicationContext());
        BitmapSaver saver = BitmapSaver.getInstance();
        // Each export overwrites the same shapeblur/cache.png, so a later result replaces the
        // earlier file.
        String dirPath = this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "shapeblur";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String savePath = dirPath + File.separator + "cache.png";
        Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.PNG;
        // The saver is a shared instance, so it is initialised and prepared with this bitmap, path
        // and format before the listener and save() are applied to it.
        saver.prepare(getApplicationContext(), bitmap, savePath, mOutputFormat);
        // The callback is registered before save() is called.
        saver.setOnSaveListener(new SaveCallback() {
            @Override
            public void onSaveDone(Uri uri) {
                hideLoading();
                Intent intent = new Intent();
                // The in-memory bitmap is passed through SwapBitmap instead of the intent, and the
                // intent carries only the Uri.
                SwapBitmap.setBitmap(bitmap);
                intent.putExtra("shape_blur_result", uri);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSavingException(Exception e) {
                hideLoading();
                Intent intent = new Intent();
                SwapBitmap.setBitmap(bitmap);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        saver.save();
    }

}
