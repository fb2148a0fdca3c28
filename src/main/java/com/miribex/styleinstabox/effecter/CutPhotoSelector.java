/*
 * Photo picker for the AI cut feature, with two modes chosen by the boolean "MODE" extra. In
 * normal mode it needs a CutRes, logs gallery analytics, preloads the reward ad and opens
 * BoxAIAdjustActivity with the picked uri. In result mode (started by
 * EffectEditActivity.addItemClick) it only sends the uri back through setResult. Taken and
 * selected photos both pass through onPhotoChosen, where photoBusy lets only the first pick
 * through until onResume clears it.
 */
package com.miribex.styleinstabox.effecter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.doodle.R;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import org.obvivex.photoselector.PhotoSelectorActivity;

public class CutPhotoSelector extends PhotoSelectorActivity {
    /**
     * Set by the first accepted photo so a second callback cannot launch the next screen twice;
     * onResume resets it.
     */
    private boolean photoBusy = false;
    /**
     * True when the editor opened this picker to add a photo, so the uri is returned instead of
     * starting the adjust screen.
     */
    private boolean returnResultMode = false;
    private CutRes cutRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        returnResultMode = getIntent().getBooleanExtra("MODE", false);
        cutRes = (CutRes) getIntent().getSerializableExtra("effect_res");
        // Normal mode cannot go on without a resource. finish() only schedules closing, so the
        // toast still shows and the rest of onCreate runs, which is why later uses of cutRes check
        // for null.
        if (cutRes == null && !returnResultMode) {
            finish();
            Toast.makeText(CutPhotoSelector.this, "The material has error", Toast.LENGTH_SHORT).show();
        }
        if (cutRes != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_gallery_"+cutRes.getGname(), "cuteffect_gallerypage_show",cutRes.getResName());
        }
        FirebaseAnalytics.getInstance(this).logEvent("cuteffect_gallery_show",null);
        setShowNativeAd(true);
        // The native ad is requested at creation so it can be ready while the user browses.
        getNativeManger().loadAd(this, null);
    }

    protected BoxNatvieAdManager getNativeManger() {
        return BoxNatvieAdManager.getInstance(getApplicationContext(), "ai_cut_native");
    }

    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("ai_cut_reward");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void selectPhoto() {
        // The picker's default flow is replaced by CutPhotoHelper; selectPhotoDefault below still
        // reaches the parent's version.
        CutPhotoHelper.handleBack(this);
    }

    boolean cancelled = false;
    boolean canPick = true;

    @Override
    public void onBackClicked() {
            if (cutRes != null) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_gallery_"+cutRes.getGname(), "cuteffect_gallerypage_back",cutRes.getResName());
            }
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        // A null uri only shows the storage warning and the picker stays open.
        if (null == uri) {
            Toast.makeText(CutPhotoSelector.this, R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
        } else {
            canPick = false;
            onPhotoChosen(uri);
        }
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        if (null == uri) {
            Toast.makeText(CutPhotoSelector.this, R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
        } else {
            canPick = false;
            onPhotoChosen(uri);
        }
    }

    @Override
    public void onPhotoSelectError(String errorMsg) {

    }

    @Override
    public void onPhotoTakeError(String errorMsg) {

    }

    public void selectPhotoDefault() {
        super.selectPhoto();
    }


    protected void onPhotoChosen(Uri url) {
        // A duplicate pick arriving before onResume is dropped here.
        if (photoBusy) return;
        photoBusy = true;
        handlePhoto(url);
    }


    void handlePhoto(Uri url) {
        if (url != null) {
            // The caller asked for request code 5170, and it reads the picked image from the "uri"
            // extra.
            if (returnResultMode) {
                Intent intent = new Intent(this, EffectEditActivity.class);
                intent.putExtra("uri", url);
                setResult(RESULT_OK, intent);
            } else {
                if (cutRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_gallery_"+cutRes.getGname(), "cuteffect_gallerypage_photoclick",cutRes.getResName());
                }
                FirebaseAnalytics.getInstance(this).logEvent("cuteffect_galleryphoto_click", null);
                // The reward ad is preloaded under the same "ai_cut_reward" key that
                // EffectEditActivity uses, so it can be ready by the time the editor opens.
                getRewardAdManager().load(CutPhotoSelector.this, null);
                Intent photoSelect = new Intent(this, BoxAIAdjustActivity.class);
                photoSelect.putExtra("uri", url);
                photoSelect.putExtra("effect_res", cutRes);
                startActivity(photoSelect);
            }
            // Both modes close the picker. A null url skips this and leaves photoBusy set until
            // the next onResume.
            finish();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        photoBusy = false;
        cancelled = false;
        canPick = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to CutPhotoHelper, which matches the delegated selectPhoto flow.
        CutPhotoHelper.handlePermission(this, requestCode, grantResults);
    }
}
