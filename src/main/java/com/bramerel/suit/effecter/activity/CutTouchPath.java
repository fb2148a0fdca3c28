/*
 * A Path that also remembers the end point of each moveTo and quadTo call, and keeps a bounding
 * box of those points. It also carries a stroke width, an ADD/SUB path mode and an edge mode for
 * the code that draws it. reset clears the path, the points and the bounds together.
 */
package com.bramerel.suit.effecter.activity;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class CutTouchPath extends Path {
    private float strockWidth = 30;

    public float getStrockWidth() {
        return strockWidth;
    }

    private int pathMode = ADD;
    private int edgeMode = SOLIDEDGE;

    public static final int SOLIDEDGE = 1;// 这是实体边缘
    public static final int BLUREDGE = 2;// 这是模糊边缘

    public static final int ADD = 1;
    public static final int SUB = 2;

    private List<PointF> points = new ArrayList<PointF>();

    @Override
    public void moveTo(float x, float y) {

        // -1 marks minX and minY as unset, so the first point sets them. For a first point (5, 7):
        // minX and minY become 5 and 7, then the else-if raises maxX from 0 to 5 and maxY from 0
        // to 7.
        super.moveTo(x, y);
        points.add(new PointF(x, y));
        if (minX == -1) {
            minX = x;
        }
        if (minY == -1) {
            minY = y;
        }
        if (x < minX) {
            minX = x;
        } else if (x > maxX) {
            maxX = x;

        }
        if (y < minY) {
            minY = y;
        } else if (y > maxY) {
            maxY = y;
        }
    }

    float minX = -1, minY = -1, maxX = 0, maxY = 0;

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        // Only the end point (x2, y2) is recorded and bounded. The control point (x1, y1) never
        // affects the bounds.
        points.add(new PointF(x2, y2));
        if (minX == -1) {
            minX = x2;
        }
        if (minY == -1) {
            minY = y2;
        }

        if (x2 < minX) {
            minX = x2;
        } else if (x2 > maxX) {
            maxX = x2;

        }
        if (y2 < minY) {
            minY = y2;
        } else if (y2 > maxY) {
            maxY = y2;

        }
    }

    /**
     * Widens the bounds only; it adds nothing to the path or to points. A minimum is lowered only
     * by a non-negative value, and only once moveTo or quadTo has replaced the -1 start value.
     */
    public void addPoint(float newX, float newY) {
        if (newX < minX && newX >= 0) {
            minX = newX;
        } else if (newX > maxX) {
            maxX = newX;
        }
        if (newY < minY && newY >= 0) {
            minY = newY;
        } else if (newY > maxY) {
            maxY = newY;
        }
    }

    @Override
    public void reset() {
        super.reset();
        points.clear();
        // Restores the -1 markers so that the next moveTo or quadTo sets the bounds afresh.
        minX = -1;
        minY = -1;
        maxX = 0;
        maxY = 0;
    }

    // 设置模式
    public void setPathMode(int pathMode) {
        this.pathMode = pathMode;
    }

    // 获取模式
    public int getPathMode() {
        return pathMode;
    }

    public void setStrockWidth(float strockWidth) {
        this.strockWidth = strockWidth;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    public int getEdgeMode() {
        return edgeMode;
    }

}
