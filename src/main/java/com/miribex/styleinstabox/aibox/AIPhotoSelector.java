/*
 * Photo picker for one AI effect, built on PhotoSelectorActivity. onCreate takes the effect
 * material and the AIBoxFirstOpenGallery and reselect flags from the intent, and finishes at once
 * if no material arrived. Both selecting and picking lead to openProcessActivity, which starts
 * AIBoxProcessActivity with the Uri and the material. A first-open tips overlay can cover the
 * screen until its buttons or any key press hide it. Gallery access goes through a permission
 * dispatcher, which also receives the permission results.
 */
package com.miribex.styleinstabox.aibox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;

import org.obvivex.photoselector.PhotoSelectorActivity;

public class AIPhotoSelector extends PhotoSelectorActivity {

    /**
     * Effect chosen upstream. onCreate finishes the screen when the intent carries none.
     */
    AIEffectBeanMaterial material;

    private boolean firstOpenGallery = false;
    private boolean reselect = false;

    private View tipsView;

    /**
     * Runs only when firstOpenGallery is true. The tips layout is added at full size to the first
     * child of the content frame, so it overlays the screen. Its buttons are looked up only after
     * adding, because they live in the inflated view.
     */
    private void showTipsDialog() {
        if (firstOpenGallery) {
            FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "show");
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tipsView = inflater.inflate(R.layout.dialog_photoselector_tips, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            FrameLayout root = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup contentView = (ViewGroup) root.getChildAt(0);
            contentView.addView(tipsView, params);

            findViewById(R.id.btnGotit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "got");
                    tipsView.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "close");
                    tipsView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void openGallery() {
        // 访问文件权限
        AIPhotoSelectorPermissionsDispatcher.openGalleryWithPermissionCheck(this);
    }

    @Override
    public void onSelectError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPhotoSelected(Uri photoUri) {
        openProcessActivity(photoUri);
    }

    @Override
    public void onPickError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPhotoPicked(Uri photoUri) {
        openProcessActivity(photoUri);
    }

    /**
     * Calls the base gallery directly, without going through this class's permission-checking
     * override.
     */
    public void openSystemGallery() {
        super.openGallery();
    }

    /**
     * A null Uri is ignored. Here the Uri travels as a Parcelable extra under "uri", while the
     * share screens receive Uri strings.
     */
    void openProcessActivity(Uri uri) {
        if (uri == null) {
            return;
        }

        Intent intent = new Intent(AIPhotoSelector.this, AIBoxProcessActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("ai_material", material);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            material = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");
            if (null == material) {
                finish();
                return;
            }

            // Each flag is read only when present, so missing extras keep their false defaults.
            if (getIntent().hasExtra("AIBoxFirstOpenGallery")) {
                firstOpenGallery = getIntent().getBooleanExtra("AIBoxFirstOpenGallery", false);
            }

            if (getIntent().hasExtra("reselect")) {
                reselect = getIntent().getBooleanExtra("reselect", false);
            }
        }

        // AIBoxProcessActivity sets reselect when the user goes back to pick another photo.
        if (reselect) {
            FlurryEventUtils.sendFlurryEvent("ai_effect_gallery_" + material.getGroup_name(), material.getName(), "ai_gallerypage_show");
        }

        showTipsDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the tips overlay is visible, any key, including back, only hides it and is
        // consumed.
        if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to the permission dispatcher after the base
        // class has handled them.
        AIPhotoSelectorPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
