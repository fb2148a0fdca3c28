package org.obvivex.systext.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.obvivex.systext.draw.TextDrawer;

/**
 * Shows one text in its style, centred in the view: the preview of the text editor, which the
 * style panels change. The text is drawn once setOnDraw(true) was called.
 */
public class TextFixedView extends View {
    private final TextDrawer textDrawer;
    private boolean onDraw;

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textDrawer = new TextDrawer(context, "");
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void setOnDraw(boolean onDraw) {
        this.onDraw = onDraw;
    }

    public void setText(String text) {
        textDrawer.setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (onDraw) {
            textDrawer.draw(canvas, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public void setTextColor(int color) {
        textDrawer.getPaint().setColor(color);
    }

    public void setTextAlpha(int alpha) {
        textDrawer.getPaint().setAlpha(alpha);
    }

    public void setGradientColor(int[] colors) {
        textDrawer.setGradientColor(colors);
    }

    public boolean isShowTextGradient() {
        return textDrawer.isShowGradient();
    }

    public void setShowTextGradient(boolean show) {
        textDrawer.setShowGradient(show);
    }

    public void setTextTypeface(Typeface typeface) {
        textDrawer.setTypeface(typeface);
    }

    public void setTextAlign(Paint.Align align) {
        textDrawer.setTextAlign(align);
    }

    public void setBgImage(Drawable bg, Drawable leftTop, Drawable rightTop, Drawable leftBottom, Drawable rightBottom) {
        textDrawer.setBgImage(bg, leftTop, rightTop, leftBottom, rightBottom);
    }

    public void cleanBgImage() {
        textDrawer.setBgImage(null, null, null, null, null);
    }

    /** The background's alpha, 0-255; nothing while there is no background. */
    public void setBgAlpha(int alpha) {
        if (textDrawer.getBgImage() != null) {
            textDrawer.getBgImage().setAlpha(alpha);
        }
    }

    public boolean isShowSideTraces() {
        return textDrawer.borderDrawer.isShowSideTraces();
    }

    public void setShowSideTraces(boolean show) {
        textDrawer.borderDrawer.setShowSideTraces(show);
    }

    public float getSideTracesSize() {
        return textDrawer.borderDrawer.getSideTraceSize();
    }

    public void setSideTracesSize(float size, int progress) {
        textDrawer.borderDrawer.setSideTraceSize(size, progress);
    }

    public void setSideTracesColor(int color) {
        textDrawer.borderDrawer.setSideTracesColor(color);
    }

    public void setSideTracesAlpha(int alpha) {
        textDrawer.borderDrawer.setSideTracesAlpha(alpha);
    }

    public boolean isShowShadow() {
        return textDrawer.shadowDrawer.isShowShadow();
    }

    public void setShowShadow(boolean show) {
        textDrawer.shadowDrawer.setShowShadow(show);
    }

    public void setPaintShadowSize(float size) {
        textDrawer.shadowDrawer.setPaintShadowSize(size);
    }

    public void setPaintShadowColor(int color) {
        textDrawer.shadowDrawer.setPaintShadowColor(color);
    }

    public void setPaintShadowAlpha(int alpha) {
        textDrawer.shadowDrawer.setPaintShadowAlpha(alpha);
    }

    public void setPaintShadowAngle(int angle) {
        textDrawer.shadowDrawer.setPaintShadowAngle(angle);
    }

    public void setPaintShadowBlur(int blur) {
        textDrawer.shadowDrawer.setPaintShadowBlur(blur);
    }
}
