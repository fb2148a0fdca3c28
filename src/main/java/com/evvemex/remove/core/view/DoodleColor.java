/*
 * Holds a pen's paint source, either a plain color or a bitmap drawn through a BitmapShader, and
 * applies it to an Android Paint when config is called. The type set by the chosen constructor
 * decides which branch config and copy take. The matrix and tile modes matter only in the bitmap
 * case.
 */
package com.evvemex.remove.core.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 画笔颜色属性，负责配置画笔颜色或位图着色器
 */
public class DoodleColor implements doodle.core.paint.api.IDoodleColor {

    public enum Type {
        COLOR, BITMAP
    }

    private int color;// 使用的颜色由color属性配置
    private int alpha = 1;
    private Type type;// 画笔类型

    private Shader.TileMode tileModeX = Shader.TileMode.MIRROR;// 平铺模式X
    private Shader.TileMode tileModeY = Shader.TileMode.MIRROR;// 平铺模式Y
    private Matrix matrix;// 画笔的矩阵
    private Bitmap bitmap;// 画笔使用的位图，type为BITMAP时有效

    /**
     * 初始化
     *
     * @param color 色值
     */
    public DoodleColor(int color) {
        type = Type.COLOR;
        this.color = color;
    }

    /**
     * 返回位图，type为BITMAP时才有效
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getAlpha() {
        return alpha;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public void config(doodle.core.paint.api.IDoodleItem item, Paint pen) {
        DoodleItemBase doodle = (DoodleItemBase) item;
        // Clearing the shader matters because a Paint set up earlier for a bitmap keeps its
        // shader, and that shader would otherwise be drawn instead of the plain color.
        if (type == Type.COLOR) {
            pen.setColor(color);
            pen.setShader(null);
        } else if (type == Type.BITMAP) {
            // A new shader is built on every call. The stored matrix becomes its local transform,
            // so the bitmap pattern can be shifted or scaled.
            BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            shader.setLocalMatrix(matrix);
            pen.setShader(shader);
        }
    }

    @Override
    public doodle.core.paint.api.IDoodleColor copy() {
        DoodleColor copy = null;
        // Any type other than COLOR is treated as a bitmap, so the copy goes through the bitmap
        // constructor. It then gets the tile modes, the alpha and a fresh Matrix built from this
        // one, rather than sharing the same Matrix object.
        if (type == Type.COLOR) {
            copy = new DoodleColor(color);
        } else {
            copy = new DoodleColor(bitmap);
        }
        copy.tileModeX = tileModeX;
        copy.tileModeY = tileModeY;
        copy.matrix = new Matrix(matrix);
        copy.alpha = alpha;
        return copy;
    }

    public Type getType() {
        return type;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    /**
     * 初始化
     *
     * @param bitmap 使用的位图
     */
    public DoodleColor(Bitmap bitmap) {
        // Chains to the four-argument constructor with no matrix and MIRROR tiling on both axes.
        this(bitmap, null);
    }

    /**
     * 初始化
     *
     * @param bitmap 使用的位图
     * @param matrix 使用的矩阵
     */
    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
    }

    /**
     * 初始化
     *
     * @param bitmap 使用的位图
     * @param matrix 使用的矩阵
     * @param tx     X方向的平铺模式
     * @param ty     Y方向的平铺模式
     */
    public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tx, Shader.TileMode ty) {
        type = Type.BITMAP;
        this.matrix = matrix;
        this.bitmap = bitmap;
        this.tileModeX = tx;
        this.tileModeY = ty;
    }
}
