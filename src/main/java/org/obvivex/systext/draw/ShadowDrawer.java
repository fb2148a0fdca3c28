/*
 * Holds one fill-and-stroke paint for a text shadow, plus the settings callers read back: angle,
 * blur progress, colour index, opacity and a visibility flag. The x and y offsets come from
 * TextStyleUtil, using the per-axis magnitudes given to the constructor and the current angle.
 * They start at an angle of -45 and are recomputed by setPaintShadowAngle. Blur lives on the paint
 * as a BlurMaskFilter that is rebuilt on every blur or colour change. The size setter widens the
 * stroke so the shadow spreads past the glyph edges.
 */
package org.obvivex.systext.draw;

import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

import org.obvivex.systext.util.TextStyleUtil;

public class ShadowDrawer {


    /*
     * 画笔
     */
    private final Paint shadowPaint = new Paint();  // 阴影画笔

    // 阴影相关
    private boolean isShowShadow = false;  // 是否显示阴影
    /**
     * Blur radius for the mask filter; it stays at this small positive value until a positive blur
     * progress is set.
     */
    private float blurSize = 0.01f;  // 模糊大小


    private int mShadowColor = Color.BLACK;
    private float shadowSize = 10;  // 阴影大小
    private int shadowColorIndex = -1;  // 阴影颜色索引
    private int shadowOpacity = 100;  // 阴影不透明度
    private int shadowAngleProgress = -45;  // 阴影角度


    private int shadowBlurProgress = 0;  // 阴影模糊进度
    /*
	 * 阴影x偏移量
	 */
	private float xOffset;
	/*
	 * 阴影y偏移量
	 */
	private float yOffset;
	/*
	 * 阴影x偏移变化大小
	 */
	private int dxShadow;
	/*
	 * 阴影y偏移变化大小
	 */
	private int dyShadow;


	
    /**
     * The magnitudes are kept for later angle changes; the first offsets use -45, which matches
     * the initial shadowAngleProgress.
     */
    public ShadowDrawer(int dxShadow ,int dyShadow) {
        super();
        // 设置阴影画笔相关属性
        shadowPaint.setAntiAlias(true);  // 设置抗锯齿
        shadowPaint.setDither(true);  // 设置防抖动
        shadowPaint.setStyle(Style.FILL_AND_STROKE);
        shadowPaint.setStrokeWidth(shadowSize);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        
        this.dxShadow=dxShadow;
        this.dyShadow=dyShadow;    
        xOffset=TextStyleUtil.getShadowXOffset(dxShadow,-45);
        yOffset=TextStyleUtil.getShadowYOffset(dyShadow,-45);
    }
	/**
	 * Stores the raw angle for getShadowAngle and recomputes both offsets from the constructor
	 * magnitudes; the offsets change only through this call.
	 */
	public void setPaintShadowAngle(int angle) {
		this.shadowAngleProgress = angle;
		xOffset=TextStyleUtil.getShadowXOffset( dxShadow,angle);
		yOffset=TextStyleUtil.getShadowYOffset( dyShadow,angle);
	}

    /**
     * 设置阴影模糊
     *
     * @param blurValue
     */
    public void setPaintShadowBlur(int blurValue) {
    	shadowBlurProgress=blurValue;
        // A progress of zero or less leaves blurSize at its previous value, so the last radius is
        // kept; for example, 25 gives a radius of 2.5.
        if (blurValue > 0)
            blurSize = blurValue / 10f;
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurSize, Blur.NORMAL));
    }

    /**
     * 设置阴影的颜色
     *
     */
    public void setPaintShadowColor(int color) {
    	mShadowColor=color;

        shadowPaint.setColor(color);
        // Reapplies the mask filter with the current blurSize, so even a fresh drawer gets a 0.01
        // radius filter here; setColor also resets alpha, so call setPaintShadowAlpha afterwards.
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurSize, Blur.NORMAL));
    }
    /**
     * 设置阴影的大小
     *
     * @param size
     */
    public void setPaintShadowSize(float size) {
    	// Adds 10 to the given size, so 0 reproduces the default width of 10 and 5 yields a stroke
    	// width of 15.
    	shadowSize = size + 10;
    	shadowPaint.setStrokeWidth(shadowSize);
    }
	public int getShadowAngle() {
		return shadowAngleProgress;
	}
	public int getShadowBlur() {
		return shadowBlurProgress;
	}
	public int getShadowColorIndex() {
		return shadowColorIndex;
	}
	public int getShadowOpacity() {
		return shadowOpacity;
	}
	public Paint getShadowPaint() {
		return shadowPaint;
	}
	public float getXShadowOffset() {
		return xOffset;
	}
	public float getYShadowOffset() {
		return yOffset;
	}
	public boolean isShowShadow() {
		return isShowShadow;
	}
	public void setPaintShadowAlpha(int alpha) {
		shadowPaint.setAlpha(alpha);
	}
	/**
	 * Colour index, opacity and visibility are only stored for callers; colour and alpha must
	 * still be applied to the paint separately.
	 */
	public void setShadowColorIndex(int shadowColorIndex) {
		this.shadowColorIndex = shadowColorIndex;
	}
	public void setShadowOpacity(int shadowOpacity) {
		this.shadowOpacity = shadowOpacity;
	}
	public void setShowShadow(boolean isShowShadow) {
		this.isShowShadow = isShowShadow;
	}

    /**
     * 设置是否加粗
     *
     * @param isBold
     */
    public void setTextBold(boolean isBold) {
    	shadowPaint.setFakeBoldText(isBold);

    }
    /**
     * 设置文字是否斜写
     *
     * @param textSkewX
     */
    public void setTextItalic(float textSkewX) {
    	shadowPaint.setTextSkewX(textSkewX);
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {

        // Size, typeface, bold and skew go straight to the paint and are not stored, so they can
        // only be read back through getShadowPaint.
        shadowPaint.setTextSize(textSize);
    }
    /**
     * 设置字体
     *
     * @param typeface
     */
    public void setTextTypeface(Typeface typeface) {
    	shadowPaint.setTypeface(typeface);
    }

}
