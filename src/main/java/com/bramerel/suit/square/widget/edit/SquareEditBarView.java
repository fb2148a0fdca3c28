/*
 * A bar that inflates a layout holding a tool strip and a confirm button, and relays both to one
 * listener. Tool clicks arrive through the strip's callback and are forwarded as a size choice,
 * while the confirm button fires a separate callback. The listener is checked on each click, so it
 * may be set or replaced after construction. Clicks that arrive with no listener are ignored.
 */
package com.bramerel.suit.square.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bramerel.suit.square.R;

public class SquareEditBarView extends RelativeLayout implements SquareToolsView.OnToolsClickedListener {

    private SquareToolsView toolsView;
    private OnSizeEditBarViewListener listener;

    private View sureButton;

    public SquareEditBarView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Both constructors call this. The bar registers itself as the strip's listener, which needs
     * the layout to contain a SquareToolsView with the editToolView id; otherwise the cast or the
     * call fails.
     */
    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_size_edit, this,true);
        toolsView = (SquareToolsView)findViewById(R.id.editToolView);
        toolsView.setOnToolsClickedListener(this);

        sureButton = findViewById(R.id.bg_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSureClicked();
                }
            }
        });


    }

    @Override
    public void onToolClicked(int toolID) {
        if(listener != null){
            // Ids 1 through 8 are passed on unchanged, so a click with id 3 reaches
            // onSizeSelected(3). Any other id, such as 0 or 9, matches no case and is dropped.
            switch (toolID){
                case 1:
                    listener.onSizeSelected(1);
                    break;
                case 2:
                    listener.onSizeSelected(2);
                    break;
                case 3:
                    listener.onSizeSelected(3);
                    break;
                case 4:
                    listener.onSizeSelected(4);
                    break;
                case 5:
                    listener.onSizeSelected(5);
                    break;
                case 6:
                    listener.onSizeSelected(6);
                    break;
                case 7:
                    listener.onSizeSelected(7);
                    break;
                case 8:
                    listener.onSizeSelected(8);
                    break;
            }
        }
    }

    public void setOnSizeEditBarViewListener(OnSizeEditBarViewListener listener){
        this.listener = listener;
    }

    public interface OnSizeEditBarViewListener{
        void onSizeSelected(int which);
        void onSureClicked();
    }

    public SquareEditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
