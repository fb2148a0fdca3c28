/*
 * Holds the two paints used to draw outlined text: a stroke paint for the outline and a fill paint
 * for the body. It also keeps the outline settings that callers read back: width, slider progress,
 * opacity, colour index and a visibility flag. The bold and skew setters update both paints. Size
 * and typeface go straight to the stroke paint and are kept in fields that getInTracesPaint copies
 * to the fill paint when it is fetched, so fetch the fill paint after changing them.
 */
package org.obvivex.systext.draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class BorderDrawer {

	
	/**
	 * Stroke-style paint for the outline; its width follows borderSize, and its colour and alpha
	 * come from setSideTracesColor and setSideTracesAlpha.
	 */
	private final Paint sideTracesPaint = new Paint();

    
	/**
	 * Fill-style paint for the text interior; it starts transparent, so only the outline shows
	 * unless a caller recolours it.
	 */
	private final Paint inTracesPaint = new Paint();
    /*
     * 描边宽度
     */
    private float  borderSize=6;
    //描边宽度进度值
    private int borderProgress=30;
    /*
     * 描边透明度
     */
    private int borderOpacity = 100;
    /*
     * 描边颜色索引
     */
    private int borderColorIndex = -1;
    /**
     * 是否显示描边
     */
    private boolean isShowSideTraces = false;
    /**
     * 字体
     */
    private Typeface typeface;
    /**
     * 字号
     */
    private float textSize;
    /**
     * The stroke width takes borderSize's initial value of 6, and the ROUND join keeps outline
     * corners rounded at sharp glyph angles.
     */
    public BorderDrawer() {
        super();
        sideTracesPaint.setDither(true);//设置防抖动
        sideTracesPaint.setAntiAlias(true);//设置抗锯齿
        sideTracesPaint.setFilterBitmap(true);
        sideTracesPaint.setStyle(Paint.Style.STROKE);//设置填充样式
        sideTracesPaint.setColor(Color.BLACK);//设置颜色
        sideTracesPaint.setStrokeWidth(borderSize);//设置描边宽度
        sideTracesPaint.setStrokeJoin(Paint.Join.ROUND);
       
        inTracesPaint.setDither(true);//设置防抖动
        inTracesPaint.setAntiAlias(true);//设置抗锯齿
        inTracesPaint.setFilterBitmap(true);
        inTracesPaint.setStyle(Paint.Style.FILL);
        inTracesPaint.setColor(Color.TRANSPARENT);//设置颜色
    }
    /**
     * Copies the stored size and typeface on every call so the fill paint lines up with the stroke
     * paint; before any setter runs, the size is 0 and the typeface is null.
     */
    public Paint getInTracesPaint() {
    	inTracesPaint.setTextSize(textSize);
    	inTracesPaint.setTypeface(typeface);
		return inTracesPaint;
	}
    /**
     * 设置侧边描边宽度
     * 
     * @param sideTraceSize 侧边描边宽
     * @param progress 描边宽度进度值
     */
    public void setSideTraceSize(float sideTraceSize,int progress) {
        // The float width drives the stroke, while the int progress is kept only so getBorderSize
        // can return the slider position.
        this.borderSize = sideTraceSize;
        this.borderProgress=progress;
        sideTracesPaint.setStrokeWidth(sideTraceSize);
        
    }
    
    /**
     * 设置是否加粗
     *
     * @param isBold
     */
    public void setTextBold(boolean isBold) {
    	sideTracesPaint.setFakeBoldText(isBold);
    	inTracesPaint.setFakeBoldText(isBold);
    }
    /**
     * 设置文字是否斜写
     *
     * @param textSkewX
     */
    public void setTextItalic(float textSkewX) {
    	sideTracesPaint.setTextSkewX(textSkewX);
    	inTracesPaint.setTextSkewX(textSkewX);
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        sideTracesPaint.setTextSize(textSize);
    }
    /**
     * 设置字体
     *
     * @param typeface
     */
    public void setTextTypeface(Typeface typeface) {
    	this.typeface=typeface;
    	sideTracesPaint.setTypeface(typeface);
    }
    
	public int getBorderColorIndex() {
		return borderColorIndex;
	}
	public int getBorderOpacity() {
		return borderOpacity;
	}
	
	/**
	 * Returns the int progress from setSideTraceSize, not the stroke width; getSideTraceSize
	 * returns the float width.
	 */
	public int getBorderSize() {
		return borderProgress;
	}
	public float getSideTraceSize() {
		return borderSize;
	}
	/**
	 * Reads alpha from the paint itself, and setSideTracesColor replaces it with the colour's own
	 * alpha, so set alpha after colour.
	 */
	public int getSideTracesAlpha() {
		return sideTracesPaint.getAlpha();
	}
	public Paint getSideTracesPaint() {
		return sideTracesPaint;
	}
	public boolean isShowSideTraces() {
		return isShowSideTraces;
	}
	/**
	 * Colour index, opacity and the visibility flag are only stored for callers; these setters do
	 * not change either paint.
	 */
	public void setBorderColorIndex(int borderColorIndex) {
		this.borderColorIndex = borderColorIndex;
	}
	public void setBorderOpacity(int borderOpacity) {
		this.borderOpacity = borderOpacity;
	}
	public void setShowSideTraces(boolean isShowSideTraces) {
		this.isShowSideTraces = isShowSideTraces;
	}
	public void setSideTracesAlpha(int sideTracesAlpha) {
		sideTracesPaint.setAlpha(sideTracesAlpha);
	}
	public void setSideTracesColor(int sideTracesColor) {
		sideTracesPaint.setColor(sideTracesColor);
	}
	
    
    
}
