package org.cyvirix.lib.sysphotoselector;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.miribex.styleinstabox.R;

import org.obvivex.photoselector.PhotoSelectorActivity;

/**
 * The older single-photo picker, on the newer one's grid: a tap on a photo goes to pictureSelected
 * (by default onSelectPictureFinish), a camera photo to onCameraTakePictureFinish, and errors to
 * the two exception hooks. The selectDoc icon opens and closes the album list.
 */
public abstract class SinglePhotoSelectorActivity extends PhotoSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.selectDoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlbumList();
            }
        });
    }

    /** Shows or hides the icon that opens and closes the album list. */
    public void setDirListHideIconVisible(boolean visible) {
        findViewById(R.id.selectDoc).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void pictureSelected(Uri uri) {
        onSelectPictureFinish(uri);
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        pictureSelected(uri);
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        onCameraTakePictureFinish(uri);
    }

    @Override
    public void onPhotoTakeError(String errorMsg) {
        onCameraTakePictureException(errorMsg);
    }

    @Override
    public void onPhotoSelectError(String errorMsg) {
        onSelectPictureException(errorMsg);
    }

    public abstract void onSelectPictureFinish(Uri uri);

    public abstract void onSelectPictureException(String errStr);

    public abstract void onCameraTakePictureFinish(Uri uri);

    public abstract void onCameraTakePictureException(String errStr);
}
