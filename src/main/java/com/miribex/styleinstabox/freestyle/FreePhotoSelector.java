/*
 * Photo picker screen built on MultiPhotoSelectorActivity that sends photo loading through
 * PermissionHelper and, once photos are chosen, opens FreeStyleActivity with their URIs as
 * strings. launchPhotoPicker exposes the base class loading, and permission results are handed to
 * the helper after the base class sees them.
 */
package com.miribex.styleinstabox.freestyle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.miribex.styleinstabox.levelpart.EventLogger;

import org.obvivex.photoselector.MultiPhotoSelectorActivity;

public class FreePhotoSelector extends MultiPhotoSelectorActivity {

    @Override
    public void loadPhotos() {
        // Delegates to the permission helper
        PermissionHelper.checkPermission(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStage("1", true);
        setMaxCount(9);

        EventLogger.logEvent("freestyle_gallery_show");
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
    public void processSelectedUris(List<Uri> uris) {
        ArrayList<String> imageUris = new ArrayList<String>();
        Intent intent = new Intent(this, FreeStyleActivity.class);
        for (int i = 0; i < uris.size(); i++) {
            String ruri = uris.get(i).toString();
            // Plain storage paths are converted to file URIs
            if(!TextUtils.isEmpty (ruri) && ruri.startsWith("/storage/")){
                Uri uri = Uri.fromFile(new File(ruri));
                if(uri != null) {
                    imageUris.add(uri.toString());
                }
            }else{
                imageUris.add(ruri);
            }
        }
        // Stored under the key "uris"; the list keeps the order of the selected URIs.
        intent.putStringArrayListExtra("uris", imageUris);
        startActivity(intent);
    }

    // Runs the base class loading directly, bypassing the permission check above
    public void launchPhotoPicker() {
        super.loadPhotos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(FreePhotoSelector.this, requestCode, grantResults);

    }


}
