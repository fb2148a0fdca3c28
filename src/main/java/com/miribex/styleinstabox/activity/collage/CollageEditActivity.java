package com.miribex.styleinstabox.activity.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.bramerel.suit.collage.activity.CollagePicActivity;
import com.miribex.styleinstabox.activity.ShareActivity;
import com.miribex.styleinstabox.levelpart.banner.BannerAd;
import com.miribex.styleinstabox.levelpart.int_ad.IntAdPlacements;
import com.miribex.styleinstabox.levelpart.int_ad.IntAdShower;

import org.obvivex.sysutillib.bitmap.output.save.BitmapSaver;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

/**
 * The app's collage screen on the collage editor, as SquareActivity is for the square editor:
 * the editor's banner, the save as a JPEG in Pictures/SquarePic and the share screen, and the
 * interstitials on save and on leaving.
 */
public class CollageEditActivity extends CollagePicActivity {

    @Override
    public boolean loadAd(ViewGroup container) {
        new BannerAd("editor_banner", this, container).load();
        IntAdShower.show(IntAdPlacements.getEnterPlacement(), "enter");
        return true;
    }

    @Override
    public void onShareReady(Bitmap bitmap) {
        showProcessDialog();
        BitmapSaver.saveBitmap(getApplicationContext(), bitmap, SaveDIR.PICTURES, "SquarePic", Bitmap.CompressFormat.JPEG, new SaveCallback() {
            @Override
            public void onSaveDone(Uri uri) {
                dismissProcessDialog();
                if (uri != null) {
                    Intent intent = new Intent(CollageEditActivity.this, ShareActivity.class);
                    intent.putExtra("uri", uri.toString());
                    intent.putExtra("SelectType", 1);
                    startActivity(intent);
                }
                IntAdShower.show(IntAdPlacements.getSavePlacement(), "save");
            }

            @Override
            public void onSavingException(Exception e) {
                saving = false;
                dismissProcessDialog();
            }
        });
    }

    @Override
    protected void onExit() {
        IntAdShower.show(IntAdPlacements.getBackPlacement(), "back");
    }
}
