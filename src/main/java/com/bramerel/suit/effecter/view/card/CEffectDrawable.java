/*
 * Animates a drawable by compositing two bitmaps from an EffectDrawableBitmap source. Each frame
 * draws the first bitmap and, over it, a left-aligned strip of the second, whose width follows a
 * repeating 4500 ms timeline. start() marks the drawable running and posts a message to
 * InvalidationHandler on the main looper; its invalidateSelf() redraws and calls
 * scheduleNextRender(), which queues RenderTask on one shared background executor. RenderTask
 * builds the next frame into mBuffer, sets mNextFrameRenderTime 100 ms ahead and posts another
 * invalidation, which closes the loop until stop(), recycle() or a render failure clears
 * mIsRunning. draw() paints mBuffer and recycles the frame it replaced.
 */
package com.bramerel.suit.effecter.view.card;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.MediaController;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CEffectDrawable extends Drawable implements Animatable, MediaController.MediaPlayerControl {
    /**
     * Uptime in milliseconds at which the timeline starts; start() sets it, and RenderTask fills
     * it in if it is still zero or negative.
     */
    private long beginTime;

    /**
     * One process-wide executor with a single worker thread, created lazily through the holder
     * class, so all drawables render their frames one after another.
     */
    static final class GifRenderingExecutor extends ScheduledThreadPoolExecutor {
        static GifRenderingExecutor getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private GifRenderingExecutor() {
            // DiscardPolicy drops rejected tasks silently instead of throwing.
            super(1, new ThreadPoolExecutor.DiscardPolicy());
        }

        private static final class InstanceHolder {
            private static final GifRenderingExecutor INSTANCE = new
                    GifRenderingExecutor();
        }
    }

    static class RenderTask extends SafeRunnable {
        RenderTask(CEffectDrawable gifDrawable) {
            super(gifDrawable);
        }

        @Override
        void doWork() {
            try {
                long currentTime = SystemClock.uptimeMillis();
                if (mGifDrawable.beginTime <= 0) {
                    mGifDrawable.beginTime = currentTime;
                }
                // Position inside the current cycle; for example, 10300 ms since beginTime gives
                // 10300 % 4500 = 1300.
                float fraction = (float) ((currentTime - mGifDrawable.beginTime) % mGifDrawable.getDuration());
                // share of the second bitmap drawn over the first one
                float factor = 1f;
                // For the first 500 ms of each cycle, and when no time has passed yet, only the
                // first bitmap shows.
                if ((currentTime - mGifDrawable.beginTime) <= 0 || ((0 <= fraction && fraction < 500))) {
                    factor = 0;
                } else {
                    if (fraction <= 3000) {
                        float showBitmapRes = fraction - 500f;
                        // 4500 - 500 - 1500 = 2500 ms, the span the progress is measured against.
                        float showSum = mGifDrawable.getDuration() - 500 - 1500;
                        float renderBeginTime = 0;
                        float progress = 0;
                        if (showBitmapRes > renderBeginTime) {
                            // Example: fraction 1000 gives 500 / 2500 = 0.2, so factor becomes
                            // 0.4; fraction 2000 gives 0.6, which fails the check below and leaves
                            // factor at 1. Above 3000, factor is also 1.
                            progress = showBitmapRes % showSum / showSum;
                        }
                        if (progress <= 0.01f) {
                            progress = 0.01f;
                        }
                        if (progress >= 0 && progress < 0.5f) {
                            factor = progress * 2f;
                        }
                    }
                }

                // Bitmaps are fetched again when missing or recycled. With fewer than two, the
                // task returns without setting a next frame time, so scheduleNextRender() queues
                // nothing more.
                if (mGifDrawable.bitmap1 == null || mGifDrawable.bitmap1.isRecycled() || mGifDrawable.bitmap2 == null || mGifDrawable.bitmap2.isRecycled()) {
                    Bitmap[] bitmaps = mGifDrawable.effectDrawableBitmap.getBitmap();
                    if (bitmaps.length < 2) {
                        return;
                    }
                    mGifDrawable.bitmap1 = bitmaps[0];
                    mGifDrawable.bitmap2 = bitmaps[1];
                    mGifDrawable.mBuffer = Bitmap.createBitmap(mGifDrawable.bitmap1.getWidth(), mGifDrawable.bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                    mGifDrawable.mSrcRect = new Rect(0, 0, mGifDrawable.mBuffer.getWidth(), mGifDrawable.mBuffer.getHeight());
                    mGifDrawable.mScaledWidth = mGifDrawable.mBuffer.getWidth();
                    mGifDrawable.mScaledHeight = mGifDrawable.mBuffer.getHeight();
                }

                // A fresh bitmap is made for each frame rather than reusing mBuffer, because
                // draw() may still be painting mBuffer on the main thread.
                Bitmap dstBitmap = Bitmap.createBitmap(mGifDrawable.bitmap1.getWidth(), mGifDrawable.bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dstBitmap);
                canvas.drawBitmap(mGifDrawable.bitmap1, 0, 0, mGifDrawable.mPaint);
                if (factor > 0) {
                    try {
                        // The crop width is truncated to int, so a small factor can give width 0,
                        // which Bitmap.createBitmap rejects; the catch then keeps a frame holding
                        // only the first bitmap.
                        canvas.drawBitmap(Bitmap.createBitmap(mGifDrawable.bitmap2, 0, 0, (int) (mGifDrawable.bitmap2.getWidth() * factor), mGifDrawable.bitmap2.getHeight()), 0, 0, mGifDrawable.mPaint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The outgoing buffer is kept in mBufferPre so draw() can recycle it after the new
                // one has been painted.
                mGifDrawable.mBufferPre = mGifDrawable.mBuffer;
                mGifDrawable.mBuffer = dstBitmap;
                // Next frame is due 100 ms from now; scheduleNextRender() turns this into the
                // executor delay.
                mGifDrawable.mNextFrameRenderTime = SystemClock.uptimeMillis() + 100;
                // Skips posting if an invalidation is already queued, so frames don't pile up on
                // the main thread.
                if (mGifDrawable.isVisible() && !mGifDrawable.mInvalidationHandler.hasMessages(InvalidationHandler.MSG_TYPE_INVALIDATION)) {
                    mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(InvalidationHandler.MSG_TYPE_INVALIDATION, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the next time and the running flag ends the render loop after any
                // failure.
                mGifDrawable.mNextFrameRenderTime = Long.MIN_VALUE;
                mGifDrawable.mIsRunning = false;
            }catch (Throwable throwable){
                mGifDrawable.mNextFrameRenderTime = Long.MIN_VALUE;
                mGifDrawable.mIsRunning = false;
            }

        }
    }

    /**
     * Moves invalidation onto the main thread, where the Drawable callback is invoked.
     */
    static class InvalidationHandler extends Handler {
        static final int MSG_TYPE_INVALIDATION = -1;

        private final WeakReference<CEffectDrawable> mDrawableRef;

        public InvalidationHandler(CEffectDrawable gifDrawable) {
            super(Looper.getMainLooper());
            // Weak reference, so a queued message does not keep the drawable alive; once it is
            // collected, the message does nothing.
            mDrawableRef = new WeakReference<>(gifDrawable);
        }

        @Override
        public void handleMessage(Message msg) {
            final CEffectDrawable gifDrawable = mDrawableRef.get();
            if (gifDrawable == null) {
                return;
            }
            if (msg.what == MSG_TYPE_INVALIDATION) {
                gifDrawable.invalidateSelf();
            }
        }
    }

    /**
     * Volatile because the main thread and the render thread both write and read it.
     */
    volatile boolean mIsRunning = false;
    private final RenderTask mRenderTask;
    InvalidationHandler mInvalidationHandler;
    /**
     * Long.MIN_VALUE means no frame is pending; scheduleNextRender() does nothing until RenderTask
     * or startAnimation() sets a time.
     */
    long mNextFrameRenderTime = Long.MIN_VALUE;
    Bitmap mBuffer;
    Bitmap mBufferPre;
    final boolean mIsRenderingTriggeredOnDraw;
    private final Rect mDstRect = new Rect();
    ScheduledFuture<?> mRenderTaskSchedule;
    Bitmap bitmap1;
    Bitmap bitmap2;

    /**
     * With a source, the constructor reads the first two bitmaps and renders the first frame
     * synchronously on the calling thread. A failure is printed and leaves the fields for
     * RenderTask to fill later.
     */
    public CEffectDrawable(EffectDrawableBitmap effectDrawableBitmap) {
        mIsRenderingTriggeredOnDraw = true;
        mRenderTask = new RenderTask(this);
        this.effectDrawableBitmap = effectDrawableBitmap;
        mExecutor = GifRenderingExecutor.getInstance();
        mInvalidationHandler = new InvalidationHandler(this);
        // With a null source only the render task, executor and handler are set up, and the bitmaps
        // stay null.
        if (effectDrawableBitmap == null) {
            return;
        }
        try {
            try {
                Bitmap[] bitmaps = effectDrawableBitmap.getBitmap();
                bitmap1 = bitmaps[0];
                bitmap2 = bitmaps[1];
                mBuffer = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                mSrcRect = new Rect(0, 0, mBuffer.getWidth(), mBuffer.getHeight());
                mScaledWidth = mBuffer.getWidth();
                mScaledHeight = mBuffer.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // beginTime is still unset, so elapsed time is zero and this first frame holds only
            // the first bitmap.
            mRenderTask.doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels without interrupting a frame that is already rendering, and drops any queued
     * invalidation.
     */
    private void cancelPendingRenderTask() {
        if (mRenderTaskSchedule != null) {
            mRenderTaskSchedule.cancel(false);
        }
        mInvalidationHandler.removeMessages(InvalidationHandler.MSG_TYPE_INVALIDATION);
    }

    /**
     * Called from every invalidateSelf(); the running and pending checks stop plain redraws from
     * queueing render work.
     */
    private void scheduleNextRender() {
        if (!mIsRunning) {
            return;
        }
        if (mNextFrameRenderTime == Long.MIN_VALUE) {
            return;
        }

        // Clamped at zero so that an overdue frame runs at once.
        final long delay = Math.max(0, mNextFrameRenderTime - SystemClock.uptimeMillis());
        // Resetting consumes the pending time, so a second invalidation before the next frame
        // schedules nothing.
        mNextFrameRenderTime = Long.MIN_VALUE;
        // Removes a still-queued copy of the task, so at most one is waiting.
        mExecutor.remove(mRenderTask);
        mRenderTaskSchedule = mExecutor.schedule(mRenderTask, delay, TimeUnit.MILLISECONDS);
    }

    private void shutdown() {
        mIsRunning = false;
        mInvalidationHandler.removeMessages(InvalidationHandler.MSG_TYPE_INVALIDATION);
    }

    private EffectDrawableBitmap effectDrawableBitmap;
    ScheduledThreadPoolExecutor mExecutor;
    protected final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private Rect mSrcRect;

    private PorterDuffColorFilter mTintFilter;
    private ColorStateList mTint;
    private PorterDuff.Mode mTintMode;

    @Override
    public boolean canSeekBackward() {
        return getNumberOfFrames() > 1;
    }

    @Override
    public boolean canSeekForward() {
        return getNumberOfFrames() > 1;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // The tint filter is used only when no explicit color filter is set. It is removed after
        // drawing so that getColorFilter() keeps reporting the caller's value.
        final boolean shouldApplyColorFilter = mTintFilter != null && mPaint.getColorFilter() == null;
        if (shouldApplyColorFilter) {
            mPaint.setColorFilter(mTintFilter);
        }

        if (mBuffer != null) {
            canvas.drawBitmap(mBuffer, mSrcRect, mDstRect, mPaint);
        }

        if (shouldApplyColorFilter) {
            mPaint.setColorFilter(null);
        }

        // The previous frame is no longer needed once mBuffer has been drawn, so it is released
        // here on the main thread.
        try {
            if (mBufferPre != null && !mBufferPre.isRecycled()) {
                mBufferPre.recycle();
                mBufferPre = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public ColorFilter getColorFilter() {
        return mPaint.getColorFilter();
    }

    @Override
    public int getIntrinsicHeight() {
        return mScaledHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mScaledWidth;
    }

    @Override
    public int getOpacity() {
        // Opaque only when a buffer exists, that buffer has no alpha channel and the paint is
        // fully opaque.
        return mBuffer != null && !mBuffer.hasAlpha() && mPaint.getAlpha() >= 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @NonNull
    public final Paint getPaint() {
        return mPaint;
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        scheduleNextRender();
    }

    @Override
    public boolean isPlaying() {
        return mIsRunning;
    }

    public boolean isRecycled() {
        return (mBuffer != null && mBuffer.isRecycled())
                || (bitmap1 != null && bitmap1.isRecycled())
                || (bitmap2 != null && bitmap2.isRecycled());
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public boolean isStateful() {
        return super.isStateful() || (mTint != null && mTint.isStateful());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDstRect.set(bounds);
    }

    /**
     * Rebuilds the tint filter for the new state; returning true asks for a redraw.
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        if (mTint != null && mTintMode != null) {
            mTintFilter = updateTintFilter(mTint, mTintMode);
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        stop();
    }

    /**
     * Stops the loop and recycles the buffer and both source bitmaps, so the source's bitmaps must
     * not be used afterwards.
     */
    public void recycle() {
        shutdown();
        cancelPendingRenderTask();
        if (mBuffer != null)
            mBuffer.recycle();
        mBuffer = null;

        if (bitmap1 != null)
            bitmap1.recycle();
        bitmap1 = null;

        if (bitmap2 != null)
            bitmap2.recycle();
        bitmap2 = null;
    }

    /**
     * Calls start() on the render thread; it does nothing if the drawable is already running.
     */
    public void reset() {
        mExecutor.execute(new SafeRunnable(this) {
            @Override
            void doWork() {
                start();
            }
        });
    }

    /**
     * The position is only validated; the task just posts a redraw of the current frame.
     */
    @Override
    public void seekTo(@IntRange(from = 0, to = Integer.MAX_VALUE) final int position) {
        if (position < 0)
            throw new IllegalArgumentException("Position is not positive");
        mExecutor.execute(new SafeRunnable(this) {
            @Override
            void doWork() {
                mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(InvalidationHandler.MSG_TYPE_INVALIDATION, 0);
            }
        });
    }

    @Override
    public void setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    @Deprecated
    public void setDither(boolean dither) {
        mPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        mTint = tint;
        mTintFilter = updateTintFilter(mTint, mTintMode);
        invalidateSelf();
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        mTintMode = tintMode;
        mTintFilter = updateTintFilter(mTint, mTintMode);
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart);
    }


    private PorterDuffColorFilter updateTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * The flag check and set are synchronized, so two concurrent start() calls begin only one
     * loop.
     */
    @Override
    public void start() {
        synchronized (this) {
            if (mIsRunning) {
                return;
            }
            mIsRunning = true;
        }
        beginTime = SystemClock.uptimeMillis();
        startAnimation(0);
    }


    /**
     * The delay argument is not used; a next time of 0 makes the first scheduleNextRender() run
     * the task at once.
     */
    void startAnimation(long delay) {
        mNextFrameRenderTime = 0;
        mInvalidationHandler.sendEmptyMessageAtTime(InvalidationHandler.MSG_TYPE_INVALIDATION, 0);
    }

    @Override
    public void stop() {
        synchronized (this) {
            if (!mIsRunning) {
                return;
            }
            mIsRunning = false;
        }
        // Because mIsRunning is cleared first, a task already in progress still posts one
        // invalidation, but scheduleNextRender() queues nothing after it.
        cancelPendingRenderTask();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public int getCurrentPosition() {
        return 10;
    }

    /**
     * Length of one animation cycle in milliseconds; RenderTask uses it as the modulus for the
     * timeline.
     */
    @Override
    public int getDuration() {
        return 4500;
    }

    public int getNumberOfFrames() {
        return 10;
    }

    public interface EffectDrawableBitmap {
        Bitmap[] getBitmap();
    }

    private int mScaledWidth;
    private int mScaledHeight;

    /**
     * Base class for work posted to the executor; mGifDrawable gives these static nested classes
     * their drawable.
     */
    abstract static class SafeRunnable implements Runnable {
        final CEffectDrawable mGifDrawable;

        SafeRunnable(CEffectDrawable gifDrawable) {
            mGifDrawable = gifDrawable;
        }

        abstract void doWork();

        @Override
        public final void run() {
            try {
                doWork();
            } catch (Throwable t) {
                final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), t);
                }
                // The default uncaught handler sees the error first. The rethrow then goes to the
                // executor, which wraps both executed and scheduled tasks in futures, so the
                // worker thread survives.
                throw t;
            }
        }
    }

}
