/*
 * Shows a horizontal list of background resources above a confirm button and passes taps to one
 * registered BgLeakItemClickListener. Every constructor runs init, which inflates the layout,
 * wires the confirm button, gives the list a horizontal layout manager and then calls
 * setLeakAdapter. setLeakAdapter takes the shared LeakManager instance, has it load its resources
 * and builds the list adapter from it. A tap on an item reports the resource at the same position
 * in that manager, together with the position.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

import org.obvivex.sysresource.resource.WBImageRes;

public class SquareBgLeakView extends ConstraintLayout {

    private Context context;

    private RecyclerView contentView;
    private View sureButton;

    /**
     * The one receiver for item taps and the confirm tap. It is null until setOnBgLeakItemClick is
     * called, and taps that arrive while it is null are dropped.
     */
    private BgLeakItemClickListener itemClickListener;

    /**
     * The shared manager from LeakManager.getInstance. It supplies both the list shown and the
     * resource reported for a tapped position.
     */
    LeakManager leakAdapter;


    public SquareBgLeakView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated children directly to this view lets the findViewById calls below
        // search this view's own tree.
        inflater.inflate(R.layout.square_view_bgleak_layout, this, true);

        sureButton=findViewById(R.id.bgleak_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null)
                    itemClickListener.onSure();
            }
        });

        contentView = findViewById(R.id.bgleak_ry_content);
        contentView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setLeakAdapter();
    }

    /**
     * Wraps the resource list of the leakAdapter field in a new LeakAdapter and installs it.
     * Tapped positions are mapped back through leakAdapter.getRes, so the field must already be
     * set, as setLeakAdapter does.
     */
    public void setAdapter(LeakManager leakManager) {

        LeakAdapter contentAdapter = new LeakAdapter(context,leakAdapter.getResList());

        contentView.setAdapter(contentAdapter);

        contentAdapter.setOnItemClickListener(new LeakAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (itemClickListener!=null)
                itemClickListener.onItemClick(leakAdapter.getRes(position),position);
            }
        });

    }

    public void setLeakAdapter(){
        leakAdapter = LeakManager.getInstance(context);
        // Runs before setAdapter, which reads getResList from this manager.
        leakAdapter.loadRes();
        setAdapter(leakAdapter);
    }


    public void setOnBgLeakItemClick(BgLeakItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    public interface BgLeakItemClickListener{
        void onItemClick(WBImageRes res,int position);
        void onSure();
    }

    public SquareBgLeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareBgLeakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
