/*
 * Bottom menu bar for the collage editor. It inflates six entries, each an icon plus a label:
 * template, padding, filter, background, text and sticker. Tapping an entry works as a toggle: the
 * bar clears every icon's selected state, then either leaves everything cleared (if the tapped
 * entry was already current) or selects the tapped one. It then reports the item and its new state
 * to the registered listener. curBottomItem records which entry is current, or None when none is;
 * resetSelectorState and setSelectorState keep it in step with the icons' selected flags.
 * fitforPad resizes icons and labels for tablet layouts and needs the views that initView
 * inflates.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class Bar_AMenu_Collage extends RelativeLayout {
    /**
     * Icon and label pairs for each entry. The icons carry the selected highlight; the labels only
     * receive the app typeface.
     */
    private ImageView img_template;
    private TextView templateTextView;

    private ImageView img_bg;
    private TextView bgTextView;

    private ImageView img_padding;
    private TextView paddingTextView;

    private ImageView img_filter;
    private TextView filterTextView;

    private ImageView img_text;
    private TextView textTextView;

    private ImageView img_sticker;
    private TextView stickerTextView;

    //for bottom bar
    public interface  OnCollageBottomBarItemClickListener{
        /**
         * selected is true when the item has just become current. It is false when a second tap on
         * the current item cleared it.
         */
        public void OnCollageBottomBarItemClick(CollageBottomItem item, boolean selected);
    }

    /**
     * Set through setOnCollageBottomBarItemClickListener and null until then.
     */
    OnCollageBottomBarItemClickListener mListener;

    /**
     * None marks "no current entry" and has no button of its own.
     */
    public enum  CollageBottomItem{
        Template,
        Padding,
        Filter,
        Background,
        Text,
        Sticker,
        None,
    }
    /**
     * Starts as None, so the first tap on any entry selects it.
     */
    private CollageBottomItem curBottomItem = CollageBottomItem.None;

    public Bar_AMenu_Collage(Context context) {
        super(context);
        // Both constructors run initView, so all views and click handlers exist as soon as the bar
        // is constructed.
        initView();
    }

    /**
     * True while any entry is current, whichever one it is.
     */
    public boolean getSelected() {
        if (curBottomItem != CollageBottomItem.None)
            return true;
        return false;
    }

    /**
     * Clears all six icons and the current item. The click handlers call this before
     * setSelectorState so that at most one icon is highlighted at a time.
     */
    public void resetSelectorState() {
        img_template.setSelected(false);
        img_padding.setSelected(false);
        img_filter.setSelected(false);
        img_bg.setSelected(false);
        img_text.setSelected(false);
        img_sticker.setSelected(false);

        curBottomItem = CollageBottomItem.None;
    }

    /**
     * Changes the selected flag on the matching icon only; None matches no branch.
     */
    public void setSelectorState(CollageBottomItem itemId,boolean selected){
        if(itemId == CollageBottomItem.Template){
            img_template.setSelected(selected);
        }
        else if(itemId == CollageBottomItem.Padding){
            img_padding.setSelected(selected);
        }
        else if(itemId == CollageBottomItem.Filter){
            img_filter.setSelected(selected);
        }
        else if(itemId == CollageBottomItem.Background){
            img_bg.setSelected(selected);
        }
        else if(itemId == CollageBottomItem.Text){
            img_text.setSelected(selected);
        }
        else if(itemId == CollageBottomItem.Sticker){
            img_sticker.setSelected(selected);
        }
        // curBottomItem changes only on selection. So setSelectorState(x, false) removes x's
        // highlight but leaves x as current, and getSelected still returns true; a full clear
        // needs resetSelectorState.
        if(selected){
            curBottomItem = itemId;
        }
    }

    public Bar_AMenu_Collage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(infService);
        // attachToRoot is true, so the layout's children are added directly to this RelativeLayout
        // and findViewById works right away.
        li.inflate(R.layout.bar_amenu_collage, this, true);

        templateTextView = (TextView)findViewById(R.id.collageamenu_textview_template);
        // Every label gets the shared typeface held statically by InstaBoxApplication.
        templateTextView.setTypeface(InstaBoxApplication.uiTypeface);

        paddingTextView = (TextView)findViewById(R.id.collageamenu_textview_padding);
        paddingTextView.setTypeface(InstaBoxApplication.uiTypeface);

        filterTextView = (TextView)findViewById(R.id.collageamenu_textview_filter);
        filterTextView.setTypeface(InstaBoxApplication.uiTypeface);

        bgTextView = (TextView)findViewById(R.id.collageamenu_textview_bg);
        bgTextView.setTypeface(InstaBoxApplication.uiTypeface);

        textTextView = (TextView)findViewById(R.id.collageamenu_textview_text);
        textTextView.setTypeface(InstaBoxApplication.uiTypeface);

        stickerTextView = (TextView)findViewById(R.id.collageamenu_textview_sticker);
        stickerTextView.setTypeface(InstaBoxApplication.uiTypeface);

        // This handler and the background handler do nothing at all, not even change icon state,
        // while no listener is set. The padding, filter, text and sticker handlers call mListener
        // without that check, so a listener must be registered before those entries are tapped.
        findViewById(R.id.collageamenu_layout_template).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener !=null){
                    // Example: with Template current, tapping Template clears all icons and
                    // reports (Template, false). With Filter current, tapping Template clears
                    // Filter, highlights Template and reports (Template, true).
                    if(curBottomItem == CollageBottomItem.Template){
                        resetSelectorState();
                        mListener.OnCollageBottomBarItemClick(CollageBottomItem.Template,false);
                    }
                    else{
                        resetSelectorState();
                        setSelectorState(CollageBottomItem.Template,true);
                        mListener.OnCollageBottomBarItemClick(CollageBottomItem.Template,true);
                    }
                }
            }
        });

        // The container's id is collageamenu_layout_space, but it reports Padding and highlights
        // img_padding.
        View collageamenu_layout_padding = findViewById(R.id.collageamenu_layout_space);
        collageamenu_layout_padding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(curBottomItem == CollageBottomItem.Padding){
                    resetSelectorState();
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Padding,false);
                }
                else{
                    resetSelectorState();
                    setSelectorState(CollageBottomItem.Padding,true);
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Padding,true);
                }
            }
        });
        View collageamenu_layout_filter = findViewById(R.id.collageamenu_layout_filter);
        collageamenu_layout_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(curBottomItem == CollageBottomItem.Filter){
                    resetSelectorState();
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Filter,false);
                }
                else{
                    resetSelectorState();
                    setSelectorState(CollageBottomItem.Filter,true);
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Filter,true);
                }
            }
        });

        View collageamenu_layout_bg = findViewById(R.id.collageamenu_layout_bg);
        collageamenu_layout_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener !=null){
                    if(curBottomItem == CollageBottomItem.Background){
                        resetSelectorState();
                        mListener.OnCollageBottomBarItemClick(CollageBottomItem.Background,false);
                    }
                    else{
                        resetSelectorState();
                        setSelectorState(CollageBottomItem.Background,true);
                        mListener.OnCollageBottomBarItemClick(CollageBottomItem.Background,true);
                    }
                }
            }
        });

        findViewById(R.id.collageamenu_layout_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(curBottomItem == CollageBottomItem.Text){
                    resetSelectorState();
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Text,false);
                }
                else{
                    resetSelectorState();
                    setSelectorState(CollageBottomItem.Text,true);
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Text,true);

                }
            }
        });
        findViewById(R.id.collageamenu_layout_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(curBottomItem == CollageBottomItem.Sticker){
                    resetSelectorState();
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Sticker,false);
                }
                else{
                    resetSelectorState();
                    setSelectorState(CollageBottomItem.Sticker,true);
                    mListener.OnCollageBottomBarItemClick(CollageBottomItem.Sticker,true);
                }
            }
        });


        // The icon fields are assigned after the handlers are attached. This works because the
        // handlers read them only when a click arrives, after initView has returned.
        img_template = (ImageView) findViewById(R.id.collageamenu_imageview_template);
        img_bg = (ImageView) findViewById(R.id.collageamenu_imageview_background);
        img_padding = (ImageView)findViewById(R.id.collageamenu_imageview_padding);
        img_filter = (ImageView) findViewById(R.id.collageamenu_imageview_filter);
        img_text = (ImageView) findViewById(R.id.collageamenu_imageview_text);
        img_sticker = (ImageView) findViewById(R.id.collageamenu_imageview_sticker);
    }

    public void setOnCollageBottomBarItemClickListener(OnCollageBottomBarItemClickListener listener){
        mListener = listener;
    }

    /**
     * Sets every icon to 35 dp square and every label to 12 sp with an 8 dp bottom margin,
     * converting dp to pixels with dip2px.
     */
    public void fitforPad(){
        int painterLayoutSize = 35;
        int textBottomMarginDp = 8;
        // Views are looked up again by id rather than through the fields; these are the same views
        // initView stored.
        View collageamenu_imageview_template = findViewById(R.id.collageamenu_imageview_template);
        adjustSize(collageamenu_imageview_template, painterLayoutSize);

        TextView collageamenu_textview_template = (TextView)findViewById(R.id.collageamenu_textview_template);
        adjustTextViewBottomMargin(collageamenu_textview_template, textBottomMarginDp);

        View collageamenu_imageview_padding = findViewById(R.id.collageamenu_imageview_padding);
        adjustSize(collageamenu_imageview_padding, painterLayoutSize);

        TextView collageamenu_textview_padding = (TextView)findViewById(R.id.collageamenu_textview_padding);
        adjustTextViewBottomMargin(collageamenu_textview_padding, textBottomMarginDp);

        View collageamenu_imageview_background = findViewById(R.id.collageamenu_imageview_background);
        adjustSize(collageamenu_imageview_background, painterLayoutSize);

        TextView collageamenu_textview_bg = (TextView)findViewById(R.id.collageamenu_textview_bg);
        adjustTextViewBottomMargin(collageamenu_textview_bg, textBottomMarginDp);

        View collageamenu_imageview_filter = findViewById(R.id.collageamenu_imageview_filter);
        adjustSize(collageamenu_imageview_filter, painterLayoutSize);

        TextView collageamenu_textview_filter = (TextView)findViewById(R.id.collageamenu_textview_filter);
        adjustTextViewBottomMargin(collageamenu_textview_filter, textBottomMarginDp);

        View collageamenu_imageview_sticker = findViewById(R.id.collageamenu_imageview_sticker);
        adjustSize(collageamenu_imageview_sticker, painterLayoutSize);

        TextView collageamenu_textview_sticker = (TextView)findViewById(R.id.collageamenu_textview_sticker);
        adjustTextViewBottomMargin(collageamenu_textview_sticker, textBottomMarginDp);

        View collageamenu_imageview_text = findViewById(R.id.collageamenu_imageview_text);
        adjustSize(collageamenu_imageview_text, painterLayoutSize);

        TextView collageamenu_textview_text = (TextView)findViewById(R.id.collageamenu_textview_text);
        adjustTextViewBottomMargin(collageamenu_textview_text, textBottomMarginDp);
    }

    /**
     * Requires each icon's parent to be a FrameLayout; otherwise the cast throws
     * ClassCastException. Width and height are both set from the same dp value, so the icon stays
     * square. The existing layout params are changed in place and no setLayoutParams or
     * requestLayout call is made here.
     */
    private void adjustSize(View v, int sizeDp){
        FrameLayout.LayoutParams lf_v = (FrameLayout.LayoutParams) v.getLayoutParams();
        lf_v.height = ScreenInfoUtil.dip2px(getContext(), sizeDp);
        lf_v.width = ScreenInfoUtil.dip2px(getContext(), sizeDp);
    }

    private void adjustTextViewBottomMargin(TextView t, int bottomMargin){
        // The single-argument setTextSize takes scaled pixels (sp), so the label follows the
        // user's font-size setting. Its parent must also be a FrameLayout for the cast below.
        t.setTextSize(12f);
        FrameLayout.LayoutParams lf_t = (FrameLayout.LayoutParams) t.getLayoutParams();
        lf_t.bottomMargin =  ScreenInfoUtil.dip2px(getContext(), bottomMargin);
    }

}
