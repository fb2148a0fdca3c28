/*
 * Hosts a background picker made of a horizontal list of background entries, a color list that
 * replaces it on demand, and a container that can swap in a gradient bar. Clicks on the first list
 * either switch panels (positions 2 and 3) or pass the chosen resource and its position to the
 * registered OnNewBgItemClickListener, and the gradient bar's callbacks are forwarded to that same
 * listener. The color adapter is built lazily on first use, the gradient bar is created fresh each
 * time it opens and torn down on back, and dispose releases the bar and both adapters.
 */
package com.miribex.styleinstabox.widget.background2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.OnKeyDownViewAction;
import com.miribex.styleinstabox.widget.background2.gradient.GradientBarView;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class BoxBackgroundView extends FrameLayout implements
		OnKeyDownViewAction{

	private LocalWBScrollBarArrayAdapter scrollBarAdapter;
	private WBHorizontalListView mBgImageView;
	private WBHorizontalListView mBgColorView;

	private NewBgAdapter mBgAdapter;
	private NewBgAdapter mBgColorAdapter;
	private Context mContext;

	private View color_layout;
	private View ly_back;
	
	private FrameLayout ly_gradient_container;
	private FrameLayout ly_normal_bg;
	private GradientBarView mGradientBarView;
	
	/**
	 * May be null; every forwarding call below checks it, so events that arrive before
	 * registration are dropped.
	 */
	private OnNewBgItemClickListener mListener;
	public void setOnNewBgItemClickListener(OnNewBgItemClickListener mListener)
	{
		this.mListener = mListener;
	}
	/**
	 * Callbacks to the host: picks from either list arrive through onBgChanged, and gradient bar
	 * events through the three gradient methods.
	 */
	public interface OnNewBgItemClickListener
	{
		void onBgChanged(WBRes resource,int postion);
		void onBgImageSeekbarChanged(float trans);
		
		void  onGradientResourceChanged(WBRes res);
		void  onGradientResourceChangedByPressItem(WBRes res);
		void onGradientSeekbarChanged(float trans);
	}

	public BoxBackgroundView(Context context) {
		super(context);
		// The context is stored before init because init builds the first adapter from mContext.
		this.mContext = context;
		init(context);
	}

	public BoxBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(context);
	}

	public BoxBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the layout to this view lets the findViewById calls below search it.
		inflater.inflate(R.layout.collage_view_image_bg_view, this, true);

		mBgImageView = (WBHorizontalListView) this
				.findViewById(R.id.horizontalListView1);
		mBgColorView = (WBHorizontalListView) this
				.findViewById(R.id.horizontalListView2);

		color_layout = this.findViewById(R.id.color_layout);
		ly_back = this.findViewById(R.id.ly_back);
		
		ly_gradient_container = (FrameLayout) this.findViewById(R.id.ly_gradient_container);
		ly_normal_bg  = (FrameLayout) this.findViewById(R.id.ly_normal_bg);
		
		initBgAdapter();
		mBgImageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Positions 2 and 3 are mode switches rather than backgrounds: 2 hides this list
				// behind the color list, and 3 hides the normal panel and adds a new
				// GradientBarView to the gradient container.
				if(position == 2)
				{
					color_layout.setVisibility(View.VISIBLE);
					mBgImageView.setVisibility(View.INVISIBLE);
					// Builds the color adapter only the first time; later visits reuse it.
					initColorAdapter();
				}else if(position == 3){
					ly_normal_bg.setVisibility(View.INVISIBLE);
					ly_gradient_container.setVisibility(View.VISIBLE);
					
					mGradientBarView = new GradientBarView(getContext(),null);
					ly_gradient_container.addView(mGradientBarView);
					
					mGradientBarView.setOnGradientBgChangedListener(new GradientBarView.OnGradientBgChangedListener() {
						@Override
						public void onGradientResourceChanged(WBRes res) {
							if (mListener != null) {
								mListener.onGradientResourceChanged(res);
							}
						}
						
						@Override
						public void onGradientBackOnClick() {
							if (mGradientBarView != null) {
								mGradientBarView.dispose();
								
								ly_normal_bg.setVisibility(View.VISIBLE);
								ly_gradient_container.setVisibility(View.INVISIBLE);
								ly_gradient_container.removeView(mGradientBarView);
								mGradientBarView = null;
							}
						}

						@Override
						public void onGradientSeekbarChanged(float trans) {
							if (mListener != null) {
								mListener.onGradientSeekbarChanged(trans);
							}
						}

						@Override
						public void onGradientResourceChangedByPressItem(WBRes res) {
							if (mListener != null) {
								mListener.onGradientResourceChangedByPressItem(res);
							}
						}
					});				
				}else
				{
					if(mListener != null)
					{
						// After dispose() the adapter is null, so clicks are ignored.
						if(mBgAdapter != null)
						{
							mListener.onBgChanged((WBRes) mBgAdapter.getItem(position), position);
						}
					}
				}
			}
		});
		
		mBgColorView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
		
			if(mListener != null)
			{
				if (mBgColorAdapter != null) {
					mListener.onBgChanged(
							(WBRes) mBgColorAdapter.getItem(position), position);
				}
			}
			}
		});
		
		// Returns to the background list while keeping the color adapter alive for the next
		// switch.
		ly_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				color_layout.setVisibility(View.INVISIBLE);
				mBgImageView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initBgAdapter() {
		if (mBgAdapter != null) {
			// The old adapter is cleared, recycling the bitmaps its cells hold, before a new one
			// replaces it.
			mBgAdapter.clearAll();
		}
		mBgAdapter = new NewBgAdapter(mContext, NewBgManager.EColorMode.COLOR_IMAGE);
		// Cells are set to 60 dp tall and 48 dp wide with 8 dp of padding, in the adapter's
		// height, width, padding order.
		mBgAdapter.setSize(60, 48, 8);
		mBgImageView.setAdapter(mBgAdapter);
	}

	private void initColorAdapter() {
		if (mBgColorAdapter == null) {
			mBgColorAdapter = new NewBgAdapter(mContext, NewBgManager.EColorMode.COLOR);
			mBgColorAdapter.setSize(60, 48, 8);
			mBgColorView.setAdapter(mBgColorAdapter);
		}
	}

	public void dispose() {
		if (mGradientBarView != null) {
			mGradientBarView.dispose();
			
			ly_normal_bg.setVisibility(View.VISIBLE);
			ly_gradient_container.setVisibility(View.INVISIBLE);
			ly_gradient_container.removeView(mGradientBarView);
			mGradientBarView = null;
		}
		
		if(mBgColorAdapter != null)
		{
			// Each adapter is detached from its list before clearAll recycles its bitmaps, so the
			// list stops asking that adapter for views.
			mBgColorView.setAdapter(null);
			mBgColorAdapter.clearAll();
		}
		mBgColorAdapter = null;
		if(mBgAdapter != null)
		{
			mBgImageView.setAdapter(null);
			mBgAdapter.clearAll();
		}
		mBgAdapter = null;
	}

	@Override
	public boolean onMyKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
