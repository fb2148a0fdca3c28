/*
 * A settings panel for shape blur. It inflates a strength seek bar, a horizontal list of shapes, a
 * border switch and a horizontal list of colours. Each user action is passed to the
 * BlurShapeListener given to the constructor. Choosing a shape shows the colour list only when
 * that shape supports colour. setIgnoreProgress lets a caller mute strength callbacks while it
 * moves the bar with setProgress. The listener is called without a null check, including while the
 * view is being built, so it must not be null.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.R;
import com.miribex.blurimage.shape.BlurShape;
import com.miribex.blurimage.shape.ShapeAdapter;
import com.miribex.blurimage.shape.ShapeRepository;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.obvivex.sysutillib.util.ScreenUtil;

public class BlurShapeView extends FrameLayout {
    private Context context;
    private SeekBar strengthSeekBar;
    private RecyclerView shapeList;
    private TextView borderText;
    private ImageView borderSwitch;
    private RecyclerView colorList;
    /**
     * The colour strings handed to ColorAdapter for the colour list.
     */
    private CopyOnWriteArrayList<String> colorValues;
    private BlurShapeListener listener;

    /**
     * When true, changes to the seek bar are not forwarded; the end-of-drag callback still fires.
     */
    private boolean ignoreProgress = false;
    /**
     * Starts as shown; the border switch flips it, and its selected state mirrors it.
     */
    private boolean borderVisible = true;
    /**
     * The shape treated as chosen at start-up. It is also used as the colour adapter's starting
     * selected position.
     */
    private int selectedShapeIndex = 0;

    private Bitmap borderOpenIcon;
    private Bitmap borderCloseIcon;
    private Bitmap borderCloseIconCopy;

    /**
     * The listener is stored before initViews because initViews already calls it through
     * setColorListVisible.
     */
    public BlurShapeView(Context context, CopyOnWriteArrayList<String> colorValues, BlurShapeListener listener) {
        super(context);
        this.context = context;
        this.colorValues = colorValues;
        this.listener = listener;
        borderOpenIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.shape_border_open_icon);
        borderCloseIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.shape_border_close_icon);
        borderCloseIconCopy = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.shape_border_close_icon);
        initViews();
    }

    public interface BlurShapeListener {
        void onStrengthChanged(int progress);

        void onStrengthChangeEnded(int progress);

        void onShapeSelected(BlurShape shape);

        void onBorderToggled(boolean visible);

        void onColorListToggled(boolean visible);

        void onColorSelected(String color);
    }

    /**
     * Tells the listener first and then changes visibility. It does nothing, not even call the
     * listener, until colorList has been found.
     */
    private void setColorListVisible(boolean visible) {
        if (colorList != null) {
            listener.onColorListToggled(visible);
            if (visible) {
                colorList.setVisibility(VISIBLE);
            } else {
                colorList.setVisibility(GONE);
            }
        }
    }

    protected void initViews() {
        // Inflating with this as the root attaches the layout to this view, so
        // rootView.findViewById and findViewById find the same children.
        View rootView = FrameLayout.inflate(context, R.layout.ly_blur_shape_view, this);
        strengthSeekBar = rootView.findViewById(R.id.seekbar_strength);
        // Set before the change listener is attached, so the starting value of 50 sends no
        // strength callback.
        strengthSeekBar.setProgress(50);
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!ignoreProgress) {
                    // Forwards both user and code-driven changes unless they are muted.
                    listener.onStrengthChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final value even while ignoreProgress is set.
                listener.onStrengthChangeEnded(seekBar.getProgress());
            }
        });
        shapeList = rootView.findViewById(R.id.shape_list);
        shapeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        List<BlurShape> shapes = ShapeRepository.getShapes();
        ShapeAdapter adapter = new ShapeAdapter(context, shapes);
        adapter.setOnShapeClickListener(new ShapeAdapter.ShapeItemListener() {
            @Override
            public void onShapeClick(BlurShape shape) {
                // Brings the switch back in line with borderVisible every time a shape is chosen.
                borderSwitch.setSelected(borderVisible);
                if (shape.supportsColor()) {
                    setColorListVisible(true);
                } else {
                    setColorListVisible(false);
                }
                listener.onShapeSelected(shape);
            }
        });

        shapeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Adds a 10dp gap to the left of each shape item; the other sides stay as the base
            // class leaves them.
            private int padding = ScreenUtil.dpToPx(context, 10.0f);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = padding;
            }
        });
        shapeList.setAdapter(adapter);
        borderText = (TextView) findViewById(R.id.text_border);
        borderSwitch = (ImageView) findViewById(R.id.img_border_switch);
        borderSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the border flag, tells the listener, and then updates the switch to match.
                borderVisible = !borderVisible;
                listener.onBorderToggled(borderVisible);
                borderSwitch.setSelected(borderVisible);
            }
        });
        colorList = rootView.findViewById(R.id.color_list);
        colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter(context, colorValues);
        colorAdapter.setColorSelectListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(String color) {
                listener.onColorSelected(color);
            }
        });
        colorList.setAdapter(colorAdapter);
        // Selects colour position 0, because selectedShapeIndex is 0.
        colorAdapter.setSelectedPosition(selectedShapeIndex);
        // The repository must return at least one shape, or this get throws.
        BlurShape curShape = shapes.get(selectedShapeIndex);
        borderSwitch.setSelected(borderVisible);
        // Sets the first colour list visibility by the same rule as a shape click, and tells the
        // listener.
        if (curShape.supportsColor()) {
            setColorListVisible(true);
        } else {
            setColorListVisible(false);
        }
    }

    public void setIgnoreProgress(boolean ignore) {
        this.ignoreProgress = ignore;
    }

    /**
     * The bar is found in initViews, which the constructor runs. Calling setIgnoreProgress(true)
     * first keeps this change from reaching onStrengthChanged.
     */
    public void setProgress(int progress) {
        if (strengthSeekBar != null) {
            strengthSeekBar.setProgress(progress);
        }
    }
}
