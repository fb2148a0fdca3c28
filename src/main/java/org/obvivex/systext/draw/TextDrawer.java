package org.obvivex.systext.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A text and its style: fill colour or gradient, outline (borderDrawer), shadow (shadowDrawer),
 * background picture, typeface and alignment. draw puts it centred on a canvas, one line per
 * line of the text. The indices and opacities remember what the style panels picked (-1: none).
 */
public class TextDrawer {
    public final BorderDrawer borderDrawer = new BorderDrawer();
    public final ShadowDrawer shadowDrawer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int[] gradientColors;
    private boolean showGradient;
    private Drawable bgImage;
    private Drawable[] bgCorners = new Drawable[4];
    private final Rect textRect = new Rect();

    private int paintColorIndex = -1;
    private int paintGradientColorIndex = -1;
    private int paintColorOpacity = 100;
    private int bgColorIndex = -1;
    private int bgOpacity = 100;
    private int typefaceIndex = -1;

    public TextDrawer(Context context, String text) {
        this.text = text;
        float density = context.getResources().getDisplayMetrics().density;
        shadowDrawer = new ShadowDrawer((int) (4 * density), (int) (4 * density));
        paint.setColor(0xFFFFFFFF);
        setTextSize(32 * density);
    }

    public void setText(String text) {
        this.text = text;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        borderDrawer.setTextSize(size);
        shadowDrawer.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        borderDrawer.setTextTypeface(typeface);
        shadowDrawer.setTextTypeface(typeface);
    }

    public void setTextAlign(Paint.Align align) {
        paint.setTextAlign(align);
    }

    public void setGradientColor(int[] colors) {
        gradientColors = colors;
    }

    public void setShowGradient(boolean show) {
        showGradient = show;
    }

    public boolean isShowGradient() {
        return showGradient;
    }

    /**
     * The background, drawn after the text's place is known (it reads getTextRect), and four
     * pieces for the text's corners (each may be null).
     */
    public void setBgImage(Drawable bg, Drawable leftTop, Drawable rightTop, Drawable leftBottom, Drawable rightBottom) {
        bgImage = bg;
        bgCorners = new Drawable[]{leftTop, rightTop, leftBottom, rightBottom};
    }

    public Drawable getBgImage() {
        return bgImage;
    }

    /** Where the text was last drawn, its lines' full extent. */
    public Rect getTextRect() {
        return textRect;
    }

    /** Draws the text centred on (cx, cy): background, shadow, outline, then the fill. */
    public void draw(Canvas canvas, float cx, float cy) {
        String[] lines = (text == null ? "" : text).split("\n", -1);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float top = cy - lineHeight * lines.length / 2f;
        textRect.set((int) (cx - width / 2f), (int) top, (int) Math.ceil(cx + width / 2f), (int) Math.ceil(top + lineHeight * lines.length));
        if (bgImage != null) {
            bgImage.draw(canvas);
            drawCorners(canvas);
        }
        float x = paint.getTextAlign() == Paint.Align.LEFT ? textRect.left
                : paint.getTextAlign() == Paint.Align.RIGHT ? textRect.right : cx;
        Paint shadow = shadowDrawer.getShadowPaint();
        Paint stroke = borderDrawer.getSideTracesPaint();
        shadow.setTextAlign(paint.getTextAlign());
        stroke.setTextAlign(paint.getTextAlign());
        if (showGradient && gradientColors != null) {
            paint.setShader(new LinearGradient(textRect.left, 0, textRect.right, 0, gradientColors, null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        for (int i = 0; i < lines.length; i++) {
            float y = top + i * lineHeight - fm.ascent;
            if (shadowDrawer.isShowShadow()) {
                canvas.drawText(lines[i], x + shadowDrawer.getXShadowOffset(), y + shadowDrawer.getYShadowOffset(), shadow);
            }
            if (borderDrawer.isShowSideTraces()) {
                canvas.drawText(lines[i], x, y, stroke);
            }
            canvas.drawText(lines[i], x, y, paint);
        }
    }

    private void drawCorners(Canvas canvas) {
        Rect b = textRect;
        for (int i = 0; i < 4; i++) {
            Drawable d = bgCorners[i];
            if (d != null) {
                int left = i % 2 == 0 ? b.left : b.right - d.getIntrinsicWidth();
                int top = i < 2 ? b.top : b.bottom - d.getIntrinsicHeight();
                d.setBounds(left, top, left + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());
                d.draw(canvas);
            }
        }
    }

    public int getPaintColorIndex() {
        return paintColorIndex;
    }

    public void setPaintColorIndex(int index) {
        paintColorIndex = index;
    }

    public int getPaintGradientColorIndex() {
        return paintGradientColorIndex;
    }

    public void setPaintGradientColorIndex(int index) {
        paintGradientColorIndex = index;
    }

    public int getPaintColorOpacity() {
        return paintColorOpacity;
    }

    public void setPaintColorOpacity(int opacity) {
        paintColorOpacity = opacity;
    }

    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public void setBgColorIndex(int index) {
        bgColorIndex = index;
    }

    public int getBgOpacity() {
        return bgOpacity;
    }

    public void setBgOpacity(int opacity) {
        bgOpacity = opacity;
    }

    public void setTypefaceIndex(int index) {
        typefaceIndex = index;
    }
}
