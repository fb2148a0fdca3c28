/*
 * Drives the blur pipeline behind the shape blur screen: it keeps filter chains, feeds bitmaps to
 * a GLBlurRenderer and forwards rendered bitmaps to the view. setPreviewBitmap stores the source,
 * fills the shared path list and creates or rebinds the renderer; applyBlurAll then rebuilds chain
 * A as a blur plus shared alpha and color filters and renders it. setBlurSize maps a strength
 * value onto the active effect and re-renders, with renderType choosing chain A (ALL) or chain B
 * (PART2) and isPartialUpdate choosing which bitmap is fed back as source. Renderer callbacks hand
 * results to the view's onSplashBitmap and onCropFinish. setRendering calls into the renderer, so
 * setPreviewBitmap has to have run first.
 */
package com.miribex.blurimage.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.miribex.blurimage.R;
import com.miribex.blurimage.filter.AlphaFilter;
import com.miribex.blurimage.filter.BlurChain;
import com.miribex.blurimage.filter.BlurFactory;
import com.miribex.blurimage.filter.BlurFilter;
import com.miribex.blurimage.filter.ColorOverlay;
import com.miribex.blurimage.filter.LerpBlurEffect;
import com.miribex.blurimage.filter.MotionBlurEffect;
import com.miribex.blurimage.filter.MotionCircleItem;
import com.miribex.blurimage.res.ColorResource;
import com.miribex.blurimage.res.ResPathLoader;
import com.miribex.blurimage.selfgpu.BlurRenderType;
import com.miribex.blurimage.selfgpu.GLBlurRenderer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShapeBlurPresenter extends BasePresenter<ShapeBlurView> implements GLBlurRenderer.OnRenderListener {

    /**
     * setBlurSize switches on the current value; resetBlurItems sets it to BLUR.
     */
    public enum BlurEffectType {
        BLUR, BLURBMP, LERPBLUR, CRYSTALPIXEL, SCATTER, GLASS, POINT,
        FUNHOUSE, FUNHOUSE1, FUNHOUSE2, HALFTONE, MOTION_H, MOTION_V, MOTION_CIRCLE, PIXEL, BLOCKY, TRIANGLEPIXEL, HEXAGONPIXEL
    }

    /**
     * These lists back the chains built in the constructor; resetBlurItems and resetLerpItems
     * clear them and build new chains.
     */
    private ArrayList<BlurFilter> blurItems = new ArrayList<>();
    private ArrayList<BlurFilter> blurItemsBackup = new ArrayList<>();

    private BlurChain blurChainA;
    private BlurChain blurChainB;

    /**
     * Last strength passed to setBlurSize.
     */
    private int blurSize = 50;
    private BlurEffectType blurEffectType;
    private boolean isRendering = false;

    private Bitmap blurBitmap;
    private Bitmap blurBitmapCopy;
    private Bitmap blurEffectBitmap;
    private Bitmap maskBitmap;

    private MotionBlurEffect motionRenderer;

    private LerpBlurEffect renderer;

    private GLBlurRenderer glRenderer;
    private BlurRenderType renderType = BlurRenderType.NONE;
    /**
     * Shared with the view's shape panel; loadPaths clears and refills this same instance rather
     * than replacing it.
     */
    private CopyOnWriteArrayList<String> pathList = new CopyOnWriteArrayList<>();

    private boolean isBusy = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean isPartialUpdate = false;

    /**
     * The context is kept for reading the color resource in addColorFilter.
     */
    public ShapeBlurPresenter(Context context) {
        this.context = context;
        blurChainA = new BlurChain(blurItems);
        blurChainB = new BlurChain(blurItemsBackup);
    }

    private Context context;
    private ColorOverlay colorFilter;
    private AlphaFilter alphaFilter;

    private void applyBlocky(int size) {
        throw new NullPointerException();
    }

    public CopyOnWriteArrayList<String> getPathList() {
        return pathList;
    }

    /**
     * Maps strength 0–100 to a radius up to 32: 50 gives 0.5 × 32 = 16, 100 gives 32, and 3 gives
     * 0.96, truncated to 0. A new chain holds the blur followed by the shared alpha and color
     * filters and replaces chain A; if anything throws, the previous chain stays.
     */
    private void applyBlur(int size) {
        float value = size * 0.01f;
        try {
            int b = (int) (value * 32f);
            BlurFilter blur = BlurFactory.createBlur(b);

            BlurChain chain = new BlurChain(new ArrayList<BlurFilter>());
            chain.add(blur);

            addAlphaFilter(chain);//alphaFilter
            addColorFilter(chain);//colorFilter
            blurChainA = chain;

        } catch (Exception ignored) {
        }
    }

    private void applyBlurBitmap(int size) {
        throw new NullPointerException();
    }

    private void applyCrystal(int size) {
        throw new NullPointerException();
    }

    private void applyFunhouse(int size) {
        throw new NullPointerException();
    }

    private void applyFunhouse1(int size) {
        throw new NullPointerException();
    }

    private void applyFunhouse2(int size) {
        throw new NullPointerException();
    }

    private void applyGlass(int size) {
        throw new NullPointerException();
    }

    private void applyHalftone(int size) {
        throw new NullPointerException();
    }

    private void applyHexagon(int size) {
        throw new NullPointerException();
    }

    /**
     * Amount is 16% of strength: 50 gives 8, 100 gives 16.
     */
    private void applyLerpBlur(int size) {
        if (renderer != null) {
            renderer.setAmount((int) (size * 0.16f));
        }
    }

    private void applyMotionCircle(int size) {
        // Strength is scaled by 0.001, so 50 becomes an offset of 0.05 for each MotionCircleItem
        // in chain A.
        float value = size * 0.001f;
        for (int i = 0; i < blurChainA.getFilters().size(); i++) {
            BlurFilter filter = blurChainA.getFilters().get(i);
            if (filter instanceof MotionCircleItem) {
                ((MotionCircleItem) filter).setOffset(value);
            }
        }
        throw new NullPointerException();
    }

    private void applyMotionH(int size) {
        if (motionRenderer != null) {
            throw new NullPointerException();
        }
    }

    private void applyMotionV(int size) {
        throw new NullPointerException();
    }

    private void applyPixel(int size) {
        throw new NullPointerException();
    }

    private void applyPoint(int size) {
        throw new NullPointerException();
    }

    private void applyScatter(int size) {
        throw new NullPointerException();
    }

    private void applyTriangle(int size) {
        throw new NullPointerException();
    }

    /**
     * Chain A starts over with a single radius-1 blur and the effect type goes back to BLUR.
     */
    private void resetBlurItems() {
        blurEffectType = BlurEffectType.BLUR;
        blurChainA.clear();
        blurItems.clear();

        ArrayList<BlurFilter> arrayList = new ArrayList<>();
        blurChainA = new BlurChain(arrayList);
        BlurFilter blur = BlurFactory.createBlur(1);
        blurChainA.add(blur);
    }

    /**
     * Chain B is rebuilt with the alpha and color filters, and the same shared filter instances
     * are also appended to chain A.
     */
    private void resetLerpItems() {
        blurChainB.clear();
        blurItemsBackup.clear();
        blurChainB = new BlurChain(blurItemsBackup);
        addAlphaFilter(blurChainB);
        addColorFilter(blurChainB);
        addAlphaFilter(blurChainA);
        addColorFilter(blurChainA);
    }

    /**
     * Each call allocates two mutable ARGB_8888 copies of the source; the first call creates the
     * renderer and registers this presenter as its listener, and later calls reset it and rebind
     * the bitmaps.
     */
    private void updateRenderer(Bitmap bitmap) {
        Bitmap r = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap g = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (glRenderer == null) {
            glRenderer = new GLBlurRenderer(bitmap, r, g);
            glRenderer.setOnRenderListener(this);
        } else {
            glRenderer.reset();
            glRenderer.setBitmaps(bitmap, r, g);
        }
    }

    private boolean isBlurBitmapType(BlurEffectType type) {
        return type == BlurEffectType.BLURBMP;
    }

    /**
     * ALL renders chain A, feeding blurEffectBitmap for BLURBMP or maskBitmap during a partial
     * update; PART2 renders chain B, feeding blurBitmap during a partial update. Any other render
     * type renders nothing.
     */
    private void renderCurrent(boolean refreshCurrent) {
        try {
            switch (renderType) {
                case ALL:
                    setRenderType(BlurRenderType.ALL);
                    if (isBlurBitmapType(blurEffectType)) {
                        setMaskBitmap(blurEffectBitmap);
                    } else if (isPartialUpdate) {
                        setMaskBitmap(maskBitmap);
                    }
                    applyFilter(blurChainA, refreshCurrent);
                    break;
                case PART2:
                    setRenderType(BlurRenderType.PART2);
                    if (isPartialUpdate) {
                        setMaskBitmap(blurBitmap);
                    }
                    applyFilter(blurChainB, refreshCurrent);
                    break;
            }
        } catch (Exception ignored) {
            // A failed render must not leave the renderer and view in the rendering state.
            if (glRenderer != null) {
                setRendering(false);
            }
        }
    }

    /**
     * The order matters: chains are reset, the type is set to ALL and the busy flag cleared, then
     * strength 50 (radius 16) builds chain A and a forced render installs it.
     */
    public void applyBlurAll() {
        resetBlurItems();
        resetLerpItems();
        renderType = BlurRenderType.ALL;
        setRendering(false);
        applyBlur(50);
        renderCurrent(true);
    }

    /**
     * Paths are loaded from the given bitmap into the shared list after clearing it.
     */
    public void loadPaths(Bitmap sourceImage) {
        if (pathList != null) {
            pathList.clear();
            ResPathLoader.load(sourceImage, pathList);
        }
    }

    public void release() {
        if (glRenderer != null) {
            glRenderer.destroy();
        }
    }

    /**
     * A strength below 3 shows the unblurred source and skips rendering. Otherwise, when not
     * rendering, a type other than ALL is switched to ALL with isPartialUpdate set, and a type
     * already at ALL clears the flag.
     */
    public void setBlurSize(int blurSize, boolean isRendering) {
        try {
            this.blurSize = blurSize;
            boolean refreshCurrent = false;
            if (blurSize < 3) {
                view.onSplashBitmap(maskBitmap);
                return;
            }

            if (!isRendering) {
                if (renderType != BlurRenderType.ALL) {
                    renderType = BlurRenderType.ALL;
                    isPartialUpdate = true;
                } else {
                    isPartialUpdate = false;
                }
            }

            // Busy is cleared first; only some effect types set it again before rendering.
            setRendering(false);

            switch (blurEffectType) {
                case BLUR:
                    setRendering(true);
                    applyBlur(blurSize);
                    // refreshCurrent is true only for BLUR and BLURBMP, the cases that build a new
                    // chain, so the renderer is forced to take the new filter object.
                    refreshCurrent = true;
                    break;
                case BLURBMP:
                    setRendering(true);
                    applyBlurBitmap(blurSize);
                    refreshCurrent = true;
                    break;
                case LERPBLUR:
                    setRendering(true);
                    applyLerpBlur(blurSize);
                    break;
                case MOTION_H:
                    setRendering(true);
                    applyMotionH(blurSize);
                    break;
                case MOTION_V:
                    setRendering(true);
                    applyMotionV(blurSize);
                    break;
                case MOTION_CIRCLE:
                    setRendering(true);
                    applyMotionCircle(blurSize);
                    break;
                case PIXEL:
                    applyPixel(blurSize);
                    break;
                case BLOCKY:
                    applyBlocky(blurSize);
                    break;
                case TRIANGLEPIXEL:
                    applyTriangle(blurSize);
                    break;
                case HEXAGONPIXEL:
                    applyHexagon(blurSize);
                    break;
                case CRYSTALPIXEL:
                    applyCrystal(blurSize);
                    break;
                case SCATTER:
                    applyScatter(blurSize);
                    break;
                case GLASS:
                    setRendering(true);
                    applyGlass(blurSize);
                    break;
                case POINT:
                    applyPoint(blurSize);
                    break;
                case FUNHOUSE:
                    applyFunhouse(blurSize);
                    break;
                case FUNHOUSE1:
                    applyFunhouse1(blurSize);
                    break;
                case FUNHOUSE2:
                    applyFunhouse2(blurSize);
                    break;
                case HALFTONE:
                    applyHalftone(blurSize);
                    break;
                default:
                    break;
            }

            renderCurrent(refreshCurrent);

        } catch (Exception ignored) {
        }
    }

    /**
     * Goes through updateRenderer, so each mask change copies the bitmap twice again.
     */
    public void setMaskBitmap(Bitmap mask) {
        setSourceBitmap(mask);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        updateRenderer(bitmap);
    }

    public void setRenderType(BlurRenderType type) {
        renderType = type;
        if (glRenderer != null) {
            glRenderer.setRenderType(type);
        }
    }

    /**
     * Tells the renderer it is busy and passes the same flag to the view, which uses it for its
     * border and loading state.
     */
    public void setRendering(boolean rendering) {
        setRendererBusy(rendering);
        view.setWhiteBorder(rendering);
    }

    public void setRendererBusy(boolean busy) {
        glRenderer.setBusy(busy);
    }

    public void setBlurBitmaps(Bitmap bitmap, Bitmap copy) {
        this.blurBitmap = bitmap;
        this.blurBitmapCopy = copy;
    }

    public void setPreviewBitmap(Bitmap srcBitmap) {
        maskBitmap = srcBitmap;
        loadPaths(maskBitmap);
        setSourceBitmap(maskBitmap);
    }

    /**
     * Null becomes an empty BlurFilter. Both branches render; without force, the filter is
     * replaced only when it is a different object from the one the renderer already holds.
     */
    public void applyFilter(BlurFilter filter, boolean force) {
        if (filter == null) {
            filter = new BlurFilter();
        }

        if (force) {
            glRenderer.setCurrentFilter(filter);
            glRenderer.render();
        } else {
            if (glRenderer.getCurrentFilter() == filter) {
                glRenderer.render();
            } else {
                glRenderer.setCurrentFilter(filter);
                glRenderer.render();
            }
        }
    }

    @Override
    public void onBlurReady(Bitmap bitmap, Bitmap copy) {
        try {
            if (null != bitmap && !bitmap.isRecycled() && null != copy && !copy.isRecycled()) {
                setBlurBitmaps(bitmap, copy);
                view.onSplashBitmap(copy);
                view.onCropFinish();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBitmapUpdated(final Bitmap copy) {
        try {
            if (view != null && null != copy && !copy.isRecycled()) {
                view.onSplashBitmap(copy);
                view.onCropFinish();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One AlphaFilter instance is created lazily, re-enabled on each call and added to whichever
     * chain is passed, so both chains can hold the same object.
     */
    public void addAlphaFilter(BlurChain blurChain) {
        if (alphaFilter == null) {
            alphaFilter = new AlphaFilter();
        }
        alphaFilter.setEnabled(true);
        blurChain.add(alphaFilter);
    }

    /**
     * The color value is read from the raw resource once, on first use, and the resulting overlay
     * is shared by every chain it is added to.
     */
    public void addColorFilter(BlurChain blurChain) {
        if (colorFilter == null) {
            String color = ColorResource.read(context, R.raw.normal_color);
            colorFilter = new ColorOverlay(0.25f, color);
        }
        blurChain.add(colorFilter);
    }

    @Override
    public void onViewUpdate() {
        view.onLoadingStart();
    }

}
