package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.MultiPhotoSelectorActivity;

/**
 * The old homes' collage tile: picks up to 9 photos and opens the collage editor with them, as
 * the "uris" string list it reads.
 */
public class CollagePhotoSelectorActivity extends MultiPhotoSelectorActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMaxCount(9);
        setStage("1", false);
    }

    @Override
    public void loadPhotos() {
        if (PhotoPermissionHelper.check(this)) {
            super.loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PhotoPermissionHelper.isGranted(this, requestCode, grantResults)) {
            super.loadPhotos();
        }
    }

    @Override
    public void processSelectedUris(List<Uri> selectedUris) {
        if (selectedUris == null || selectedUris.isEmpty()) {
            Toast.makeText(this, "You should pick at least 1 picture", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> uris = new ArrayList<>();
        for (Uri uri : selectedUris) {
            uris.add(uri.toString());
        }
        Intent intent = new Intent(this, CollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        startActivity(intent);
        finish();
    }
}
