/*
 * Builds a photo collage from the image URIs handed over in the launching intent and lets the user
 * pick a template, corner radius and background before sharing. On creation it parses the URIs,
 * sizes a square collage area and starts an asynchronous cut of the images to a size chosen from
 * their count. The cut callbacks show and dismiss a progress dialog, and on success apply the
 * first template from the template manager to the collage view. A template selector and a lazily
 * built background selector open over a bottom bar. isSubBarShow records whether one is open, so
 * the back key closes it before finishing. The share button renders the collage into the static
 * SwapBitmap.swapIn slot before starting ShareActivity.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.lib.activity.FragmentActivityTemplate;
import com.miribex.lib.activity.ProcessDialogFragment;
import com.miribex.lib.bitmap.AsyncBitmapCut;
import com.miribex.lib.bitmap.BitmapDbUtil;
import org.cyvirix.lib.resource.WBRes;
import com.miribex.lib.swap.SwapBitmap;
import com.miribex.lib.sys.ScreenInfoUtil;
import com.miribex.lib.sysutillib.SysInfoUtil;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.manager.resource.TPhotoComposeInfo;
import com.miribex.styleinstabox.manager.resource.collage.ClTemplateManager;
import com.miribex.styleinstabox.view.CollageView;
import com.miribex.styleinstabox.widget.CollageBottomBar;
import com.miribex.styleinstabox.widget.TopBar;
import com.miribex.styleinstabox.widget.ViewSelectorBg;
import com.miribex.styleinstabox.widget.ViewSelectorCollageTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.collagelib.LibTemplateView;

public class TemplateCollageActivity extends FragmentActivityTemplate implements
        AsyncBitmapCut.OnBitmapCutListener,
        SensorEventListener,
        CollageBottomBar.OnCollageBottomBarItemClickListener
{

    private CollageView collageView;

    /**
     * Index into clmanager of the template applied once the cut succeeds; onBitmapCutSuccess
     * resets it to 0.
     */
    int intCollageIndex = 0;
    Uri imageUri;
    Bitmap oriBitmap;
    private ClTemplateManager clmanager;
    /**
     * Side length in pixels of the square collage area, set by withLayoutAdjust and used as both
     * width and height in onBitmapCutSuccess.
     */
    int containerWidth = 0;
    /**
     * Cleared by onActivityResult once a picked image has been resolved to fileName.
     */
    boolean isCropedImage = true;

    String fileName;
    Bitmap shareBitmap = null;
    /**
     * Overwritten in onCreate from SettingActivity; getCollageCropSize takes it as an argument but
     * its result depends only on the image count and memory class.
     */
    int sys_img_quality = 960;
    /**
     * Bitmaps delivered by the asynchronous cut; this activity recycles them in onDestroy, and the
     * field stays null if the cut never succeeds.
     */
    private List<Bitmap> mSrcBitmaps;
    private ViewSelectorCollageTemplate mTemplate_bar;

    private CollageBottomBar bottom_bar;
    /**
     * True while the template or background selector is open; onKeyDown uses it to close that bar
     * instead of finishing.
     */
    boolean isSubBarShow = false;


    //show dialog
    ProcessDialogFragment dlg;

    private ViewSelectorBg viewSelectorBg1;

    String sizefileName;

    /**
     * Parsed from the intent's "uris" extra in the same order; its size drives the template
     * manager, the crop size and the image count given to the collage view.
     */
    List<Uri> uris;
    private View vShare;

    private View sel_view;

    private TextView txtmessage;
    private View vTopBack;
    File vFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_template_collage);

        // The launching intent must carry a string list under "uris"; each entry is parsed into a
        // Uri in turn.
        List<String> string_uris = getIntent().getStringArrayListExtra("uris");
        uris=new ArrayList<Uri>();
        for(int i=0;i<string_uris.size();i++){
            uris.add(Uri.parse(string_uris.get(i)));
        }

        sys_img_quality= com.miribex.styleinstabox.activity.SettingActivity.getImageQuality();
        // uris must already be built, because initView sizes the template manager from it.
        // initView must also run before the cut starts, since the cut callbacks use collageView,
        // clmanager and mTemplate_bar.
        initView();

        // For example, three images on a device not flagged as low-memory give a crop size of 800.
        int cropSize=getCollageCropSize(sys_img_quality, uris.size());
        AsyncBitmapCut.AsyncBitmapCutExecute(InstaBoxApplication.getContext(), uris, cropSize
                ,   this);

        // If loading the AsyncTask class throws anything, ads are forced off for the app and the
        // banner is hidden, as when ads are simply disabled.
        try {
            Class.forName("android.os.AsyncTask");
            //--------------load my ad---------------
            if (SysConfig.isShowAd(this)) {
                loadAdView();
            } else {
                withoutAd();
            }

        } catch (Throwable ex) {
            SysConfig.forceNotShowAd();
            withoutAd();

        }
    }

    /**
     * Picks the longest crop side from the image count, with a smaller value on low-memory
     * devices. For example, 5 images give 640, or 400 on a low-memory device. A count of 0 or
     * above 9 falls to 612 regardless of memory.
     */
    public int getCollageCropSize(int sys_img_quality, int imageNum) {
        int cropRes;
        boolean isNotLowMemory = !InstaBoxApplication.isLowMeoryDevice();
        switch (imageNum) {
            case 1:
                cropRes = isNotLowMemory ? 1200 : 960;
                break;
            case 2:
                cropRes = isNotLowMemory ? 960 : 612;
                break;
            case 3:
                cropRes = isNotLowMemory ? 800 : 600;
                break;
            case 4:
                cropRes = isNotLowMemory ? 700 : 500;
                break;
            case 5:
                cropRes = isNotLowMemory ? 640 : 400;
                break;
            case 6:
                cropRes = isNotLowMemory ? 600 : 350;
                break;
            case 7:
                cropRes = isNotLowMemory ? 550 : 300;
                break;
            case 8:
                cropRes = isNotLowMemory ? 500 : 280;
                break;
            case 9:
                cropRes = isNotLowMemory ? 400 : 260;
                break;
            default:
                cropRes = 612;
                break;
        }
        return cropRes;
    }



    @Override
    protected void onResume()
    {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // The template bar is disposed and the collage view reset before the bitmaps that were
        // handed to setCollageImages are recycled.
        if (mTemplate_bar != null) {
            mTemplate_bar.dispose();
        }
        mTemplate_bar = null;
        collageView.restCollageView();
        // mSrcBitmaps is null when the cut failed or never finished, so there is nothing to
        // recycle.
        if(mSrcBitmaps != null)
        {
            for(Bitmap bmp:mSrcBitmaps)
            {
                if(bmp != null && !bmp.isRecycled())
                {
                    bmp.recycle();
                }
            }
            mSrcBitmaps.clear();
        }else {
            System.out.print("error");
        }

        if(viewSelectorBg1 != null){
            viewSelectorBg1.dispose();
        }
        super.onDestroy();
    }

    private void initView(){
        collageView = (CollageView) findViewById(R.id.size);
        //底部的菜单
        bottom_bar=(CollageBottomBar)findViewById(R.id.bottom_bar);
        bottom_bar.setOnCollageBottomBarItemClickListener(this);


        //template of collage
        clmanager = new ClTemplateManager(this,uris.size());
        mTemplate_bar = (ViewSelectorCollageTemplate)findViewById(R.id.Template_bar);
        mTemplate_bar.setManager(clmanager);
        // When a template is picked, the template's corner radius in pixels is converted to dip
        // for the seek bar. Multi-frame templates get that radius written back as an int. The
        // style is applied at the view's current size, and the same source bitmaps are laid into
        // the new frames.
        mTemplate_bar.mListener = new ViewSelectorCollageTemplate.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap bmp, WBRes res) {
                if(bmp!=null && res instanceof TPhotoComposeInfo){
                    int width=collageView.getWidth();
                    int height=collageView.getHeight();
                    TPhotoComposeInfo sgRes=(TPhotoComposeInfo)res;
                    float fltradius=sgRes.getRoundRadius();
                    int progress=ScreenInfoUtil.px2dip(TemplateCollageActivity.this,fltradius);
                    mTemplate_bar.setCornerValue(progress);
                    if(sgRes.getPhotoFrameArray().size()>1){
                        // The cast truncates, so a radius of 10.7 px is stored as 10.
                        sgRes.setRoundRadius((int)(fltradius));
                    }

                    // Arguments go in height-then-width order; the layout makes the view square,
                    // so the two values match.
                    collageView.setCollageStyle(sgRes,height,width);

                    collageView.imagecount = sgRes.getPhotoFrameArray().size();
                    collageView.setCollageImages(mSrcBitmaps, uris, true, getCollageCropSize(sys_img_quality, uris.size()));

                }

            }
        };

        // The seek bar reports its value in dip, and it is converted to pixels before reaching the
        // collage view.
        mTemplate_bar.mCornorListener = new ViewSelectorCollageTemplate.OnCropSeekBarChangeListener() {
            @Override
            public void progressChanged(int mode, int progress) {
                int roundpx= ScreenInfoUtil.dip2px(TemplateCollageActivity.this,progress);
                collageView.changeCornerRadius(roundpx);
            }
        };

        // Opening the corner control resyncs the seek bar with the radius the collage view
        // actually holds, converted from pixels to dip.
        mTemplate_bar.mCornerClickListener = new ViewSelectorCollageTemplate.OnCornerClickListener() {
            @Override
            public void onClick() {
                int roundpx=ScreenInfoUtil.px2dip(TemplateCollageActivity.this,collageView.getRadius());
                mTemplate_bar.setCornerValue(roundpx);
            }
        };


        vTopBack = findViewById(R.id.vTopBack);
        vTopBack.setOnClickListener(new BtnBackOnClickListener());

        TopBar top=(TopBar) findViewById(R.id.top_Bar);
        top.setBarTitle(getString(R.string.collage));

        //share button
        vShare = findViewById(R.id.vShare);
        vShare.setOnClickListener(new BtnCameraOnClickListener());
        collageView = (CollageView)findViewById(R.id.size);
        txtmessage = (TextView)findViewById(R.id.txtmessage);

        // A tap hides the image-exchange hint that a long press shows.
        collageView.setItemClickListener(new LibTemplateView.OnItemClickListener() {
            @Override
            public void ItemClick(View vw, String strfilename) {
                txtmessage.setVisibility(View.INVISIBLE);
            }
        });

        collageView.setItemLongClickListener(new LibTemplateView.OnItemLongClickListener() {
            @Override
            public void ItemLongClick(View vw, int contorlIndex, String strfileName) {
                String strmsg = getString(R.string.exchangeimage);
                txtmessage.setText(strmsg);
                txtmessage.setVisibility(View.VISIBLE);
            }
        });

        // The layout is sized first. The template bar then starts open with its bottom item
        // selected, so the first back press closes it instead of finishing.
        withLayoutAdjust();
        mTemplate_bar.setVisibility(View.VISIBLE);
        bottom_bar.setInSelectorStat(CollageBottomBar.CollageBottomItem.Template,true);
        isSubBarShow = true;
    }

    /**
     * Makes the collage area a square that fits between the top bar and the bottom bars, all
     * measured in dip. For example, on a 640x360 dp phone with ads: bottomHeightDp is 100 and
     * leftHeight is 640-100-50=490. 490-360=130 exceeds baseNoAd (100), so the square gets a 50 dp
     * bottom margin. At 560 dp high the gap is 50, so the margin becomes 25 dp, half the free
     * space.
     */
    private void withLayoutAdjust(){
        int top_base = 50;
        int base = 50;
        int baseNoAd = 100;
        int bottomHeightDp = 50;
        if(SysConfig.isShowAd(this)){
            //bottom toolbar height: 50DP; admob ad height:50DP
            bottomHeightDp = 100;
        }
        int pad = 0;
        // Pad screens get taller bars (80, 70 and 130 dp), a 70 dp top base and an extra 30 dp
        // added to every bottom spacing below.
        if(SysConfig.isPadScreenMode(this)){
            CollageBottomBar bottom_bar = (CollageBottomBar)findViewById(R.id.bottom_bar);
            FrameLayout.LayoutParams lf_bottom_bar = (FrameLayout.LayoutParams) bottom_bar.getLayoutParams();
            lf_bottom_bar.height = ScreenInfoUtil.dip2px(this,80);
            bottom_bar.setHeight(ScreenInfoUtil.dip2px(this,80));

            View topbar = findViewById(R.id.topbar);
            RelativeLayout.LayoutParams lf_topbar = (RelativeLayout.LayoutParams)topbar.getLayoutParams();
            lf_topbar.height = ScreenInfoUtil.dip2px(this, 70);

            View template_bar = findViewById(R.id.Template_bar);
            FrameLayout.LayoutParams lf_template_bar = (FrameLayout.LayoutParams) template_bar.getLayoutParams();
            lf_template_bar.height = ScreenInfoUtil.dip2px(this,130);

            top_base += 20;
            pad = 30;
        }
        base += pad;
        baseNoAd += pad;
        bottomHeightDp += pad;
        int containerHeight = ScreenInfoUtil.dip2px(this,ScreenInfoUtil.screenHeightDp(this) - bottomHeightDp);
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        int leftHeight = ScreenInfoUtil.screenHeightDp(this) - bottomHeightDp - top_base;
        // When the area left above the bottom bars is taller than the screen is wide, the square
        // takes the screen width. Otherwise it takes that area's height, and the bottom margin is
        // left as laid out.
        if(containerHeight > screenWidth){
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)collageView.getLayoutParams();
            containerWidth = screenWidth;
            int containerWidthDp = ScreenInfoUtil.px2dip(this,containerWidth);
            if(leftHeight - containerWidthDp > baseNoAd){
                ly.bottomMargin = ScreenInfoUtil.dip2px(this,base);
            }else{
                ly.bottomMargin = ScreenInfoUtil.dip2px(this,(leftHeight - containerWidthDp)/2);
            }

            ly.width = screenWidth;
            ly.height = screenWidth;
        }else{
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)collageView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
            containerWidth = containerHeight;
        }

        // Without ads, the bar stack drops to the bottom edge. With ads, the toolbar is lifted 100
        // dp (plus the pad offset) to make room for the banner.
        if(!SysConfig.isShowAd(this)){
            View bottombar = findViewById(R.id.bottombar);
            RelativeLayout.LayoutParams lf_bottombar = (RelativeLayout.LayoutParams)bottombar.getLayoutParams();
            lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this,0);

            View toolbar = findViewById(R.id.toolbar);
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams)toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this,base);

            View image = findViewById(R.id.image);
            RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams)image.getLayoutParams();
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
        }else {
            View toolbar = findViewById(R.id.toolbar);
            RelativeLayout.LayoutParams lf_toolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 100+pad);
        }
    }

    private void withoutAd(){
        // INVISIBLE keeps the banner's space in the layout, which withLayoutAdjust accounts for.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    protected void loadAdView(){
    }

    protected void loadAdmobNormalAd(){
        // Skips the banner when SysInfoUtil reports the WebView may not open. Any exception while
        // loading is swallowed, leaving the layout unchanged.
        if(SysInfoUtil.isWebViewMayNotOpen(this)){
            return;
        }
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
            AdWithClass.loadBannerAd(this,layout,  "ca-app-pub-0000000000000000/0000000000");
        } catch (Exception e) {
        }
    }


    /**
     * Closes one layer per call. If the background selector is absent or hidden, the template bar
     * is closed, its bottom item deselected, the exchange hint hidden and the view's exchange mode
     * and drawn rectangle cleared. If the background selector is visible, only it is hidden. The
     * flag is then set true again when the template bar is still showing. With both open, the
     * first back press hides the background and the second closes the template bar.
     */
    private void resetBarViewStats(){
        if ((viewSelectorBg1 == null) || viewSelectorBg1.getVisibility() == View.INVISIBLE) {
            mTemplate_bar.setVisibility(View.INVISIBLE);
            bottom_bar.setInSelectorStat(CollageBottomBar.CollageBottomItem.Template,false);
            txtmessage.setVisibility(View.INVISIBLE);
            collageView.imgExchanger = false;
            collageView.clearDrowRectangle();
            isSubBarShow = false;
        }

        if((viewSelectorBg1 != null) && (viewSelectorBg1.getVisibility()==View.VISIBLE)){
            viewSelectorBg1.setVisibility(View.INVISIBLE);
            isSubBarShow = false;
        }

        if(mTemplate_bar.getVisibility() == View.VISIBLE){
            isSubBarShow = true;
        }
    }


    protected class BtnBackOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    protected class BtnCameraOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
                // The output size comes from SysConfig rather than sys_img_quality.
                int squaresize = SysConfig.getImageQuality();
                // Any earlier rendered output in the static slot is recycled before being
                // replaced, so only one rendered collage is held there.
                if(null != SwapBitmap.swapIn) {
                    if (!SwapBitmap.swapIn.isRecycled()){
                        SwapBitmap.swapIn.recycle();
                    }
                    SwapBitmap.swapIn=null;
                }
                SwapBitmap.swapIn = collageView.getOutputImage(squaresize);
                Intent intent=new Intent(TemplateCollageActivity.this,ShareActivity.class);
                startActivity(intent);
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // Only request code 1 is handled. A result with neither a data URI nor extras leaves
            // uri null.
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    if( uri==null) {
                        // When the result carries a bitmap under "data" instead of a URI, it is
                        // written as a quality-100 JPEG to tmpimage.jpg on external storage, and
                        // that file's URI is used.
                        if (data.getExtras() != null) {
                            Bitmap bitmaptmp = (Bitmap)data.getExtras().get("data");
                            FileOutputStream out = null;
                            String photofile = Environment.getExternalStorageDirectory()+"/tmpimage.jpg";
                            File file=new File(photofile);
                            file.mkdirs();
                            // Any existing entry at the temporary path is deleted before the new
                            // JPEG is written.
                            if (file.exists()) {
                                file.delete();;
                            }
                            try {
                                out = new FileOutputStream(photofile);
                                bitmaptmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                uri= Uri.fromFile(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                if (out != null) {
                                    try {
                                        out.flush();
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }


                    imageUri = uri;

                    String scheme = imageUri.toString();
                    // File URIs give their path directly; other schemes are resolved to a path
                    // through BitmapDbUtil.
                    if(scheme.startsWith("file://")) {
                        fileName = imageUri.getPath();
                    }else{
                        fileName = BitmapDbUtil.imagelPathFromURI(this, uri);
                    }
                    isCropedImage = false;
                    break;

                default:
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // back key closes an open sub-bar first, otherwise finishes the activity
        if(keyCode == KeyEvent.KEYCODE_BACK){
                if(isSubBarShow){
                    resetBarViewStats();
                }else{
                    finish();
                }
            }
        // It returns false for every key, including a handled back press, so the event is reported
        // as not consumed.
        return false;
    }

    @Override
    public void onBitmapCutStart() {
        showProcessDialog();
    }

    @Override
    public void onBitmapCutSuccess(List<Bitmap> bmps) {
        // Applies template 0 and the source bitmaps once the cut finishes, then dismisses the
        // progress dialog started in onBitmapCutStart.
        mSrcBitmaps=bmps;
        intCollageIndex = 0;
        TPhotoComposeInfo sgRes = clmanager.getRes(intCollageIndex);

        int count = sgRes.getPhotoFrameArray().size();
        // Both branches leave fltradius equal to the view's current radius. For example, a view
        // radius of 16 gives 16, and a radius of 10 keeps the default 10.
        float fltradius = 10;
        if(collageView.getRadius() != 10){
            fltradius = collageView.getRadius();
        }
        int progress=ScreenInfoUtil.px2dip(TemplateCollageActivity.this,collageView.getRadius());
        mTemplate_bar.setCornerValue(progress);
        // The radius is written only for templates with more than one frame, as in the template
        // listener.
        if(sgRes.getPhotoFrameArray().size()>1){
            sgRes.setRoundRadius((int)(fltradius));
        }
        collageView.imagecount = count;
        // containerWidth is passed as both height and width, because withLayoutAdjust made the
        // area square.
        collageView.setCollageStyle(sgRes, containerWidth, containerWidth);
        collageView.setCollageImages(mSrcBitmaps, uris, true, getCollageCropSize(sys_img_quality, uris.size()));
        dismissProcessDialog();
    }

    /**
     * On failure only the dialog is dismissed. mSrcBitmaps stays null and no template is applied.
     */
    @Override
    public void onBitmapCutFail() {
        dismissProcessDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //do nothing
    }

    /**
     * Looks up a drawable by name in the app's own package and decodes it; getIdentifier returns 0
     * when no drawable has that name.
     */
    public Bitmap getRes(String name)
    {
        ApplicationInfo appInfo = getApplicationInfo();
        int resID = getResources().getIdentifier(name, "drawable", appInfo.packageName);
        return BitmapFactory.decodeResource(getResources(), resID );
    }

    @Override
    public void OnCollageBottomBarItemClick(CollageBottomBar.CollageBottomItem itemId, boolean isSelect) {
        // The background selector is created on the first tap and added to bg_container, 300 dp
        // high on pads and 200 dp otherwise. Later taps toggle it, and closing it goes through
        // resetBarViewStats.
        if(itemId == CollageBottomBar.CollageBottomItem.Background){
            if(viewSelectorBg1 != null) {
                if (viewSelectorBg1.getVisibility() == View.VISIBLE) {
                    resetBarViewStats();
                } else {
                    viewSelectorBg1.setVisibility(View.VISIBLE);
                    isSubBarShow = true;
                }
            }else{
                viewSelectorBg1 = new ViewSelectorBg(this, null);
                viewSelectorBg1.setOnBackgroundChangedListener(new ViewSelectorBg.OnBackgroundChangedListener(){

                    @Override
                    public void resourceChanged(WBRes res, String rootName) {
                        collageView.setBackground(res,rootName);
                    }
                    public void backOnClick(){

                    }
                });

                FrameLayout bg_container = (FrameLayout)findViewById(R.id.bg_container);

                if(SysConfig.isPadScreenMode(this)){
                    FrameLayout.LayoutParams lf_background = (FrameLayout.LayoutParams) viewSelectorBg1.getLayoutParams();
                    if(lf_background == null) {
                        lf_background = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenInfoUtil.dip2px(this, 300));
                    }
                    lf_background.height = ScreenInfoUtil.dip2px(this, 300);
                    bg_container.addView(viewSelectorBg1, lf_background);
                    RelativeLayout.LayoutParams lf_container = (RelativeLayout.LayoutParams)bg_container.getLayoutParams();
                    lf_container.height = ScreenInfoUtil.dip2px(this,300);
                }else {
                    FrameLayout.LayoutParams lf_background = (FrameLayout.LayoutParams) viewSelectorBg1.getLayoutParams();
                    if(lf_background == null) {
                        lf_background = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenInfoUtil.dip2px(this, 200));
                    }
                    lf_background.height = ScreenInfoUtil.dip2px(this, 200);
                    RelativeLayout.LayoutParams lf_container = (RelativeLayout.LayoutParams)bg_container.getLayoutParams();
                    lf_container.height = ScreenInfoUtil.dip2px(this,200);
                    bg_container.addView(viewSelectorBg1);

                }
                isSubBarShow = true;
            }
        }else if(itemId == CollageBottomBar.CollageBottomItem.Template){
            // Toggles the template bar. Closing it goes through resetBarViewStats, which also ends
            // image-exchange mode and hides the hint.
            if (mTemplate_bar.getVisibility() == View.INVISIBLE) {
                mTemplate_bar.setVisibility(View.VISIBLE);
                isSubBarShow = true;
            }else{
                resetBarViewStats();
            }
        }
    }
}
