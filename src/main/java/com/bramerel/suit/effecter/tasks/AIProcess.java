/*
 * Sends a bitmap to an AIImageProcess request using the type, request area and output scale taken
 * from an AIItem, then reports the outcome to an EnhanceProcessListener and logs Flurry events.
 * setAIParam must run before startProcess, which returns without doing anything while ai_type is
 * empty. startProcess may downscale the image before startAIProcess builds a new AIImageProcess
 * for each request. A successful result is rescaled in aiSuccess through BackFromSeverTypeNormal,
 * using ai_output_scale. isCancelProcess suppresses listener callbacks after cancelEnhanceProcess,
 * and isProcessingImage tracks whether a request is outstanding.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramerel.suit.effecter.interfaces.EnhanceProcessListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;

public class AIProcess {

    private EnhanceProcessListener mEnhanceProcessLitener;
    AIImageProcess mAiEnhanceProcess;
    AIImageProcess.ImageProcessListener mAiProcessListener;
    Toast toast;
    private boolean isCancelProcess = false;
    Context context;
    private long mProcessId;
    /**
     * True from startAIProcess until a success or failure callback arrives, or until
     * pointInstantError sees one of its three immediate failure codes.
     */
    private boolean isProcessingImage = false;

    private String ai_type;
    /**
     * Zero or less means the default target area in startProcess is used.
     */
    private int ai_request_area = 0;
    /**
     * Used as the restore scale; BackFromSeverTypeNormal only resizes when it is above 1, so the
     * default 0 leaves results unchanged.
     */
    private int ai_output_scale = 0;
    private AIItem aiItem;

    public AIProcess(Context context, EnhanceProcessListener enhanceProcessLitener) {
        this.context = context;
        this.mEnhanceProcessLitener = enhanceProcessLitener;
    }

    /**
     * aiItem must be non-null because its getters are read here, and its name is later used in
     * every Flurry event.
     */
    public void setAIParam(AIItem aiItem) {
        this.aiItem = aiItem;
        this.ai_type = aiItem.getAi_type();
        this.ai_request_area = aiItem.getAi_request_area();
        this.ai_output_scale = aiItem.getAi_output_scale();
    }


    public void startProcess(Bitmap srcbmp, String baseUrl) {
        if (TextUtils.isEmpty(ai_type)) {
            return;
        }
        try {
            // Default pixel budget of 2160 * 960 = 2,073,600 pixels, replaced by ai_request_area
            // when that is positive.
            long ai_targetArea = 2160 * 960;
            if (ai_request_area > 0) {
                ai_targetArea = ai_request_area;
            }
            RequestToSeverTypeNormal requestToSeverTypeNormal = new RequestToSeverTypeNormal();
            float scale = requestToSeverTypeNormal.getScale(srcbmp, ai_targetArea);
            // A scale of 1.0 or 0 sends the original bitmap; any other value sends the helper's
            // scaled copy. An exception here is only printed, and the listener hears nothing.
            if (scale == 1.0F || scale == 0) {
                startAIProcess(srcbmp, baseUrl);
            } else {
                startAIProcess(requestToSeverTypeNormal.getScaledBmp(srcbmp), baseUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AIImageError.AIImageErrorCode enhanceImageErrorCode;

    public AIImageError.AIImageErrorCode getEnhanceImageErrorCode() {
        return enhanceImageErrorCode;
    }

    public boolean isProcessingImage() {
        return isProcessingImage;
    }

    private void startAIProcess(Bitmap bitmap, String baseUrl) {
        try {
            // Cleared for each new request, so an earlier cancel does not suppress this request's
            // callbacks.
            isCancelProcess = false;
            isProcessingImage = true;
            if (mEnhanceProcessLitener != null) {
                // The callback object is only rebuilt when an outer listener exists; otherwise
                // mAiProcessListener keeps its previous value.
                mAiProcessListener = new AIImageProcess.ImageProcessListener() {
                    @Override
                    public void onImageProcessed(Bitmap processedBmp) {
                        try {
                            // A Flurry failure is swallowed so that it cannot stop the result
                            // being delivered.
                            FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_SUCCESS");
                        } catch (Exception e) {

                        }
                        aiSuccess(processedBmp, mProcessId, isCancelProcess);
                    }

                    @Override
                    public void onImageProcessFailed(AIImageError error) {
                        isProcessingImage = false;
                        flurryPointProcessError(error);
                        // After a cancel the failure is still logged to Flurry but not reported.
                        if (isCancelProcess) {
                            return;
                        }
                        if (mEnhanceProcessLitener != null) {
                            // Asynchronous failures carry the error object together with
                            // AIIMAGE_SUCCESS, whereas an immediate failure from processImage
                            // carries a null error and the returned code, so listeners can tell
                            // the two apart.
                            mEnhanceProcessLitener.onImageProcessFailed(error, AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS, mProcessId, isCancelProcess);
                        }
                    }
                };
            }
            mAiEnhanceProcess = new AIImageProcess(context, mAiProcessListener);
            try {
                // The base URL is overridden only when one is given; a failure to set it is
                // ignored and the request goes ahead.
                if (!TextUtils.isEmpty(baseUrl)) {
                    mAiEnhanceProcess.updateBaseUrl(baseUrl);
                }
            } catch (Exception exception) {
            }
            // processImage returns an immediate status code; any code other than AIIMAGE_SUCCESS
            // is reported to the listener at once.
            enhanceImageErrorCode = mAiEnhanceProcess.processImage(bitmap, ai_type);

            FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "start_request");
            if (enhanceImageErrorCode != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
                if (mEnhanceProcessLitener != null) {
                    mEnhanceProcessLitener.onImageProcessFailed(null, enhanceImageErrorCode, mProcessId, isCancelProcess);
                }
            }
            pointInstantError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String info) {
        // One Toast is created lazily and reused, so repeated calls replace the text instead of
        // stacking toasts.
        if (toast == null) {
            toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
        }
        toast.setText(info);
        toast.show();
    }

    /**
     * The isCancelProcess parameter shadows the field; it holds the field's value at the moment
     * the callback fired.
     */
    private void aiSuccess(Bitmap afterProcess, long processId, boolean isCancelProcess) {
        isProcessingImage = false;
        if (isCancelProcess) {
            return;
        }

        // With ai_output_scale 2 the result is scaled by 1/2 on each side, so a 2000x1000 bitmap
        // returns as 1000x500.
        float scaleRestore = ai_output_scale;

        BackFromSever backFromSever = new BackFromSeverTypeNormal();

        backFromSever.setScaleToRestore(scaleRestore);

        if (mEnhanceProcessLitener != null && !isCancelProcess) {
            mEnhanceProcessLitener.onImageProcessed(backFromSever.getResultBmp(afterProcess), processId, isCancelProcess);
        }
    }

    public void cancelEnhanceProcess() {
        // Set before the cancel and release calls so that callbacks arriving meanwhile are
        // dropped.
        isCancelProcess = true;
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.cancelProcess();
            mAiEnhanceProcess.releaseAndClean();
        }
    }

    public void cleanAndRelease() {
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.releaseAndClean();
        }
    }

    /**
     * Also stores error.mCode in enhanceImageErrorCode, so getEnhanceImageErrorCode reports the
     * asynchronous failure too. Server and local errors append mRefCode to the event name, and
     * codes not listed send no event.
     */
    public void flurryPointProcessError(AIImageError error) {
        if (error == null) {
            return;
        }
        try {
            enhanceImageErrorCode = error.mCode;
            switch (error.mCode) {
                case AIIMAGE_BUSY:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_BUSY");
                    break;
                case AIIMAGE_TIMEOUT:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_TIMEOUT");
                    break;
                case AIIMAGE_NETWORK_ERROR:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_NETWORK_ERROR");
                    break;
                case AIIMAGE_UNSUPPORTED_TYPE:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_UNSUPPORTED_TYPE");

                    break;
                case AIIMAGE_IMAGE_INVALID:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_IMAGE_INVALID");

                    break;
                case AIIMAGE_IMAGE_THREAD_FAIL:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_IMAGE_THREAD_FAIL");

                    break;
                case AIIMAGE_HTTP_ERROR:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_HTTP_ERROR");

                    break;
                case AIIMAGE_SERVER_ERROR:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_SERVER_ERROR" + error.mRefCode);
                    break;
                case AIIMAGE_LOCAL_ERROR:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_LOCAL_ERROR_" + error.mRefCode);
                    break;
                case AIIMAGE_UNKNOWN_ERROR:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_UNKNOWN_ERROR");
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Of the failure codes, only BUSY, IMAGE_INVALID and IMAGE_THREAD_FAIL clear
     * isProcessingImage; any exception, including one from logging, is swallowed.
     */
    public void pointInstantError() {
        try {
            switch (getEnhanceImageErrorCode()) {
                case AIIMAGE_BUSY:
                    isProcessingImage = false;
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_FAIL_AIIMAGE_BUSY");
                    break;
                case AIIMAGE_IMAGE_INVALID:
                    isProcessingImage = false;
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_FAIL_AIIMAGE_IMAGE_INVALID");
                    break;
                case AIIMAGE_IMAGE_THREAD_FAIL:
                    isProcessingImage = false;
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_FAIL_AIIMAGE_IMAGE_THREAD_FAIL");
                    break;
                case AIIMAGE_SUCCESS:
                    FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_SUCCESS");

                    break;
            }
        } catch (Exception e) {

        }
    }
}
