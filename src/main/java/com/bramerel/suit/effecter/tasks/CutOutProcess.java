package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.effecter.interfaces.CutOutResultListener;
import com.bramerel.suit.effecter.resource.CutItem;
import com.bramerel.suit.effecter.utils.CutOkHttpUtils;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.CutRsaUtils;
import com.bramerel.suit.effecter.utils.EffectUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.obvivex.instafilter.filter.gpu.core.GPUImage;
import org.obvivex.instafilter.filter.gpu.k.GPUImageGaussianBlurFilter;
import org.obvivex.sysutillib.util.LogUtil;
import org.json.JSONObject;

public class CutOutProcess {
    private Context mContext;
    private String requestUrl;
    private int mScale;
    private Bitmap srcBitmap;
    private CutOutResultListener mCutOutResultListener;
    private Bitmap maskBitmap;
    public CutOutProcess(final Context context, String urlStr, int scale) {
        mContext = context;
        requestUrl = urlStr;
        mScale = scale;
    }

    private Map<String, String> getRequestParam() {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("data", "app.box.com");
            dataObj.put("pkg", mContext.getPackageName());
            dataObj.put("ts", System.currentTimeMillis() / 1000);
            String str = CutRsaUtils.encrypt(dataObj.toString(),
                    CutRsaUtils.PublurKey);
            Map<String, String> mapData = new HashMap<String, String>();
            mapData.put("data", str);
            Bitmap destBmp = scaleBitmap();
            if (destBmp != null) {
                String imgString = CutPasteUtils.bitmap2String(destBmp);
                mapData.put("img", imgString);
                return mapData;
            }
        } catch (Exception e) {
        }
        return null;
    }

    private Bitmap scaleBitmap() {
        Bitmap bitmap = null;
        try {
            int newWidth = srcBitmap.getWidth() / mScale;
            int newHeight = srcBitmap.getHeight() / mScale;
            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect rectSrc = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
            Rect rectDst = new Rect(0, 0, newWidth, newHeight);
            canvas.drawBitmap(srcBitmap, rectSrc, rectDst, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * GPUImage Mask Process
     */
    private Bitmap processMaskToBmp2(Bitmap srcBmp, Bitmap maskBitmap, int scale) {
        Bitmap bitmapEffect = null;
        try {
            int width = maskBitmap.getWidth();
            int height = maskBitmap.getHeight();
            if (width * scale != srcBmp.getWidth() || height * scale != srcBmp.getHeight()) {
                maskBitmap.recycle();
                LogUtil.log("Test", "Size Changed!");
                return null;
            }
            int length = width * height;
            int[] iArray = new int[length];
            maskBitmap.getPixels(iArray, 0, width, 0, 0, width, height);
            // Small masks are blurred after upscaling
            boolean isBlur = (width <= 256) && (height <= 256);
            int srcWidth = srcBmp.getWidth();
            int srcHeight = srcBmp.getHeight();
            int srcLength = srcWidth * srcHeight;
            int[] resultColor = new int[srcLength];
            int alpha;
            if (scale == 1) {
                // move the gray value into the alpha channel
                for (int i = 0; i < length; i++) {
                    alpha = (iArray[i] & 0x000000FF);
                    alpha = (alpha << 24) | 0xFFFFFF;
                    iArray[i] = alpha;
                }
                maskBitmap.setPixels(iArray, 0, width, 0, 0, width, height);
                return maskBitmap;
            } else if (isBlur) {
                //blur effect
                int[] blurRet = new int[srcLength];
                if (scale == 2) {
                    for (int i = 0; i < length; i++) {
                        int tX = i / width;
                        int tY = i % width;
                        alpha = iArray[i];
                        alpha = alpha & 0x000000FF;
                        alpha = alpha | 0xFF000000;
                        alpha = alpha | (alpha << 8) | (alpha << 16);

                        tX *= scale;
                        tY *= scale;
                        blurRet[tX * srcWidth + tY] = alpha;
                        blurRet[(tX + 1) * srcWidth + tY] = alpha;
                        blurRet[tX * srcWidth + tY + 1] = alpha;
                        blurRet[(tX + 1) * srcWidth + tY + 1] = alpha;
                    }
                } else if (scale == 3) {
                    for (int i = 0; i < length; i++) {
                        alpha = (iArray[i] & 0x000000FF);
                        alpha = alpha | 0xFF000000;
                        alpha = alpha | (alpha << 8) | (alpha << 16);

                        int tX = i / width;
                        int tY = i % width;

                        tX *= scale;
                        tY *= scale;

                        blurRet[tX * srcWidth + tY] = alpha;
                        blurRet[(tX + 1) * srcWidth + tY] = alpha;
                        blurRet[(tX + 2) * srcWidth + tY] = alpha;

                        blurRet[tX * srcWidth + tY + 1] = alpha;
                        blurRet[tX * srcWidth + tY + 2] = alpha;
                        blurRet[(tX + 1) * srcWidth + tY + 1] = alpha;

                        blurRet[(tX + 1) * srcWidth + tY + 2] = alpha;
                        blurRet[(tX + 2) * srcWidth + tY + 1] = alpha;
                        blurRet[(tX + 2) * srcWidth + tY + 2] = alpha;
                    }
                } else {
                    throw new Exception("Not Support");
                }
                bitmapEffect = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
                bitmapEffect.setPixels(blurRet, 0, srcWidth, 0, 0, srcWidth, srcHeight);
                //blur and fine tuning
                GPUImage mImage = new GPUImage(mContext);
                GPUImageGaussianBlurFilter gaussFilter = new GPUImageGaussianBlurFilter(2.0F);
                mImage.setFilter(gaussFilter);
                Bitmap result = mImage.getBitmapWithFilterApplied(bitmapEffect);
                result.getPixels(blurRet, 0, srcWidth, 0, 0, srcWidth, srcHeight);

                for (int i = 0; i < srcLength; i++) {
                    alpha = blurRet[i];
                    alpha = alpha & 0x000000FF;
                    //fine tuning
                    if (alpha >= 150) {
                        alpha = 255;
                    } else if (alpha < 90) {
                        alpha = 0;
                    } else {
                        alpha = (int) ((alpha - 90) / 60.0f * 256);
                    }

                    alpha = (alpha << 24) | 0xFFFFFF;
                    resultColor[i] = alpha;
                }
                result.recycle();
            } else {
                if (scale == 2) {
                    for (int i = 0; i < length; i++) {
                        int tX = i / width;
                        int tY = i % width;
                        alpha = iArray[i];
                        alpha = alpha & 0x000000FF;
                        alpha = (alpha << 24) | 0xFFFFFF;

                        tX *= scale;
                        tY *= scale;
                        resultColor[tX * srcWidth + tY] = alpha;
                        resultColor[(tX + 1) * srcWidth + tY] = alpha;
                        resultColor[tX * srcWidth + tY + 1] = alpha;
                        resultColor[(tX + 1) * srcWidth + tY + 1] = alpha;
                    }
                } else if (scale == 3) {
                    for (int i = 0; i < length; i++) {
                        alpha = (iArray[i] & 0x000000FF);
                        alpha = (alpha << 24) | 0xFFFFFF;

                        int tX = i / width;
                        int tY = i % width;

                        tX *= scale;
                        tY *= scale;
                        resultColor[tX * srcWidth + tY] = alpha;
                        resultColor[(tX + 1) * srcWidth + tY] = alpha;
                        resultColor[(tX + 2) * srcWidth + tY] = alpha;

                        resultColor[tX * srcWidth + tY + 1] = alpha;
                        resultColor[tX * srcWidth + tY + 2] = alpha;
                        resultColor[(tX + 1) * srcWidth + tY + 1] = alpha;

                        resultColor[(tX + 1) * srcWidth + tY + 2] = alpha;
                        resultColor[(tX + 2) * srcWidth + tY + 1] = alpha;
                        resultColor[(tX + 2) * srcWidth + tY + 2] = alpha;
                    }
                } else {
                    throw new Exception("Not Support");
                }
            }

            if (bitmapEffect == null || bitmapEffect.isRecycled()) {
                bitmapEffect = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            }
            bitmapEffect.setPixels(resultColor, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        } catch (Exception e) {
            e.printStackTrace();
            if (bitmapEffect != null && !bitmapEffect.isRecycled()) {
                bitmapEffect.recycle();
            }
            bitmapEffect = null;
        }
        return bitmapEffect;
    }

    public void setCutOutResultListener(CutOutResultListener listener) {
        mCutOutResultListener = listener;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
    }

    public void startProcess() {
        Map<String, String> mapData = getRequestParam();
        if (mapData != null) {
            CutOkHttpUtils.postAsync(requestUrl, mapData, 10, new CutOkHttpUtils.ResponseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    if (mCutOutResultListener != null) {
                        mCutOutResultListener.onCutFail(e.getMessage());
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject =
                            JSON.parseObject(response);
                        if (jsonObject.containsKey("status")) {
                            int status = jsonObject.getIntValue("status");
                            if (status == 200) {
                                String data = jsonObject.getString("data");
                                CutItem resultResolve =
                                        JSON.parseObject(data, CutItem.class);
                                if (resultResolve != null) {
                                    if (!TextUtils.isEmpty(resultResolve.getScoremap())) {
                                        Bitmap bitmap = CutPasteUtils.string2Bitmap(resultResolve.getScoremap());
                                        Bitmap maskBmp = null;
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            maskBmp = processMaskToBmp2(srcBitmap, bitmap, mScale);
                                            if (maskBmp != null && !maskBmp.isRecycled()) {
                                                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                                    maskBitmap.recycle();
                                                }
                                                maskBitmap = maskBmp;
                                            }
                                        }
                                        if (bitmap != null && !bitmap.isRecycled() && bitmap != maskBitmap) {
                                            bitmap.recycle();
                                        }
                                        Rect maskRect = (maskBmp != null && maskBmp == maskBitmap) ? EffectUtils.getMaskRect(maskBitmap) : null;
                                        if (maskRect == null) {
                                            if (mCutOutResultListener != null) {
                                                mCutOutResultListener.onCutFail("mask exception");
                                            }
                                        } else if ((maskRect.right - maskRect.left) * (maskRect.bottom - maskRect.top) <= 100) {
                                            if (mCutOutResultListener != null) {
                                                mCutOutResultListener.onCutFail("bitmap no person");
                                            }
                                        } else {
                                            if (mCutOutResultListener != null) {
                                                mCutOutResultListener.onCutSuc(maskBitmap);
                                            }
                                        }
                                    } else {
                                        if (mCutOutResultListener != null) {
                                            mCutOutResultListener.onCutFail("json exception");
                                        }
                                    }
                                } else {
                                    if (mCutOutResultListener != null) {
                                        mCutOutResultListener.onCutFail("json exception");
                                    }
                                }
                            } else {
                                if (mCutOutResultListener != null) {
                                    mCutOutResultListener.onCutFail("json exception");
                                }
                            }
                        } else {
                            if (mCutOutResultListener != null) {
                                mCutOutResultListener.onCutFail("json exception");
                            }
                        }
                    } catch (Exception e) {
                        if (mCutOutResultListener != null) {
                            mCutOutResultListener.onCutFail(e.getMessage());
                        }
                    }
                }
            });
        } else if (mCutOutResultListener != null) {
            mCutOutResultListener.onCutFail("request param exception");
        }
    }
}
