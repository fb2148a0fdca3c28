/*
 * Stores one stamp point for a bitmap pen: the previous and current touch points, a small-bitmap
 * index and a rotation mode. setTwoPoints must be called before getmRotateDegree, which turns the
 * direction from the last point to the center into a stamp angle in degrees.
 */
package com.miribex.doodle.doodleitem.pen;

public class BitmapPoint {

    private float mLastX, mCenterX, mLastY, mCenterY;
    private int mRotateDegree, mLittleBmpIndex;
    private RotateType mRotateType;

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public RotateType getRotateType() {
        return mRotateType;
    }

    public int getmLittleBmpIndex() {
        return mLittleBmpIndex;
    }

    public float getmRotateDegree() {
        // For NONE or null, neither branch below writes the field, so 0 is returned.
        if(mRotateType == null || mRotateType == RotateType.NONE){
            mRotateDegree = 0;
        }
        // Equal x values give an infinite or NaN slope, which the else branch then handles.
        double xielv = (double) (mCenterY - mLastY) / (mCenterX - mLastX);
        int angel = 0;
        if (mCenterX > mLastX) {
            // Cast truncates toward zero; slope 1 gives atan π/4, scaled to 45.
            angel = (int) (Math.atan(xielv) * 180 / Math.PI);
        } else {
            angel = 90 - (int) (Math.atan(xielv) * 180 / Math.PI);
        }
        // For example, last (0,0) and center (1,1) give an angle of 45, so COUNTERCLOCKWISE_90
        // returns -45 and CLOCKWISE_90 returns 135.
        if(mRotateType == RotateType.COUNTERCLOCKWISE_90){
            mRotateDegree = -angel;
        }
        if(mRotateType == RotateType.CLOCKWISE_90){
            mRotateDegree = 180 - angel;
        }

        return mRotateDegree;
    }

    public void setRotate(RotateType rotateType) {

        mRotateType = rotateType;
    }

    public void setTwoPoints(float LastX, float LastY, float CenterX, float CenterY) {

        this.mLastX = LastX;
        mLastY = LastY;
        mCenterX = CenterX;
        mCenterY = CenterY;
    }

    public void setmLittleBmpIndex(int mLittleBmpIndex) {
        this.mLittleBmpIndex = mLittleBmpIndex;
    }

    public enum RotateType{
        NONE,//默认不旋转
        CLOCKWISE_90,//旋转90°
        COUNTERCLOCKWISE_90//逆时针旋转90°
    }
}
