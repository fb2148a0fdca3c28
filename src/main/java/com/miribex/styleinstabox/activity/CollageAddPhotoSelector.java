/*
 * Adapts the shared multi-photo picker for adding collage photos. The caller sets the selection
 * limit through an intent extra, and photo loading waits on a permission check. The chosen URIs go
 * back to the caller as the activity result.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.MultiPhotoSelectorActivity;

public class CollageAddPhotoSelector extends MultiPhotoSelectorActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The limit defaults to 20 when there is no intent or no "add_size" extra; for example,
        // add_size=5 caps the selection at five photos.
        int size = getIntent() != null ? getIntent().getIntExtra("add_size", 20) : 20;
        setMaxCount(size);
        setStage("1", false);
    }

    // Loading is routed through the permission helper instead of the base class
    @Override
    public void loadPhotos() {
        PhotoPermissionHelper.requestPhotoPermission(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission helper sees the grant result before the base class handles it.
        PhotoPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void processSelectedUris(List<Uri> selectedUris) {
        // A null or empty selection keeps the picker open and shows a toast instead of returning a
        // result.
        if (selectedUris != null && selectedUris.size() > 0) {
            Intent resultIntent = new Intent();
            // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only that type; the caller reads it back under the key "uris".
            resultIntent.putParcelableArrayListExtra("uris", new ArrayList<>(selectedUris));
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Toast.makeText(this, "You should pick at least 1 picture", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes straight to the base class loading; calling this.loadPhotos() here would route back
     * into the permission request instead.
     */
    public void openPhotoPicker() {
        super.loadPhotos();
    }

    @Override
    public void onBackImpl() {
        super.onBackImpl();
    }
}
