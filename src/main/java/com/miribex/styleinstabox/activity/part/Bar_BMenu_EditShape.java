package com.miribex.styleinstabox.activity.part;

import android.content.Context;

import com.miribex.styleinstabox.view.shape.ShapeEditBarView;

/**
 * The shape editor's edit bar: ShapeEditBarView, reporting under the names the shape editor
 * listens to (item ids as ShapeEditBarView's: 0 reset, 1 zoom in, 2 zoom out, 3 turn, 5 and 6
 * mirror).
 */
public class Bar_BMenu_EditShape extends ShapeEditBarView {

    public interface OnShapeEditBarViewListener {
        void onShapeEditItemClick(int itemId);

        void onShapeEditBarDisappear();
    }

    public Bar_BMenu_EditShape(Context context) {
        super(context);
    }

    public void setOnShapeEditBarViewListener(final OnShapeEditBarViewListener listener) {
        super.setOnShapeEditBarViewListener(new ShapeEditBarView.OnShapeEditBarViewListener() {
            @Override
            public void onShapeFrameEditItemClick(int id) {
                listener.onShapeEditItemClick(id);
            }

            @Override
            public void onShapeFrameEditBarDisappear() {
                listener.onShapeEditBarDisappear();
            }
        });
    }
}
