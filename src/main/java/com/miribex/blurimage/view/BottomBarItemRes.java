/*
 * A bottom-bar entry: the shared resource fields of ResBase plus the Action it stands for.
 */
package com.miribex.blurimage.view;

import com.miribex.blurimage.res.ResBase;

public class BottomBarItemRes extends ResBase {//模糊 虚化 反转 效果 画笔 颜色 形状模糊

    public enum Action {
        BLUR, UNBLUR, INVERT, EFFECT, BRUSH, COLOR, SHAPEBLUR
    }

    private Action action;

    public Action getAction() {

        return action;
    }

    public void setAction(Action action) {

        this.action = action;
    }
}
