/*
 * Displays one ad from a PhotoAdObject as a banner, a small square tile or a large tile. The
 * ViewType given at construction chooses the layout and which child views bindAd shows. After
 * setPhotoAdContent and setPhotoColumn, bindAd fills the title, body, button and images. It reads
 * each image from a file in the app cache directory and, on a miss, asks AdManager to download it
 * and decodes it in the callback. It then posts an impression stat. onAdClick posts a click stat
 * and opens the ad target, either directly or through a store link. The decoded and scaled bitmaps
 * are kept in fields so releaseBitmaps can recycle them.
 */
package com.miribex.libadphotoselect.photoselect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.libadphotoselect.R;

import java.util.Map;

import org.cyvirix.lib.util.DensityUtils;

public class ViewAdPhotoAd extends RelativeLayout {
    private TextView titleText, bodyText;
    private ImageView bigImage, iconImage, bannerImage, adIconImage;
    private Button installButton;

    private Context context;
    private PhotoAdObject adContent;
    private RelativeLayout contentLayout;

    /**
     * columns comes from setPhotoColumn and is the divisor for the big image size. A value of 0 at
     * bindAd throws ArithmeticException, which bindAd's outer catch prints, and the remaining
     * steps are skipped.
     */
    private int columns, rows, imageSize;

    private PhotoGalleryAdapter.ViewType viewType = PhotoGalleryAdapter.ViewType.BANNER_AD_VIEW_TYPE;

    /**
     * These are kept so releaseBitmaps can recycle them. scaledBitmap is reassigned by each
     * scaling, so after the icon is scaled it holds the icon's copy rather than the big image's.
     */
    private Bitmap bigBitmap, scaledBitmap, bannerBitmap, iconBitmap;

    /**
     * Shared by the three image sections of bindAd, each of which overwrites it with the last
     * segment of its own URL.
     */
    private String fileName;

    /**
     * Stretches to exactly w by w and h, scaling each axis on its own without keeping the aspect
     * ratio. A 400x200 source scaled to 100x100 uses factors 0.25 and 0.5. A null or recycled
     * input returns null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) w / width; // 按照固定大小对图片进行缩放
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap can hand back the source itself when no change is needed, which is why
        // callers check for a distinct result before recycling the source.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newBitmap;
    }

    /**
     * Returns null when the file is missing or can't be decoded. On OutOfMemoryError it retries
     * with inSampleSize 2, which halves each dimension and keeps a quarter of the pixels.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The type is fixed here and picks the inflated layout. Ad content and column count are set
     * separately before bindAd.
     */
    public ViewAdPhotoAd(Context context, PhotoGalleryAdapter.ViewType type) {
        super(context);
        this.context = context;
        this.viewType = type;
        initViews();
    }

    /**
     * All three layouts are inflated into this view, and the same ids are then looked up in
     * whichever one was inflated.
     */
    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (viewType == PhotoGalleryAdapter.ViewType.BANNER_AD_VIEW_TYPE) {
            mInflater.inflate(R.layout.view_ad_photo_banner, this, true);
        } else if (viewType == PhotoGalleryAdapter.ViewType.SMALL_AD_VIEW_TYPE) {
            mInflater.inflate(R.layout.view_ad_photo_small, this, true);
        } else {
            mInflater.inflate(R.layout.view_ad_photo_big, this, true);
        }
        bigImage = (ImageView) findViewById(R.id.big_ad);
        iconImage = (ImageView) findViewById(R.id.icon_ad);
        titleText = (TextView) findViewById(R.id.ad_title);
        bodyText = (TextView) findViewById(R.id.ad_des);
        installButton = (Button) findViewById(R.id.install);
        bannerImage = (ImageView) findViewById(R.id.bg);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        adIconImage = (ImageView) findViewById(R.id.icon_adicon);
        // The ad marker icon stays hidden until setbannerImageView runs.
        adIconImage.setVisibility(GONE);
    }

    /**
     * Does nothing until setPhotoAdContent has supplied content. The whole body sits in one try,
     * so any exception ends binding at that step, with only a printed stack trace.
     */
    public void bindAd() {
        try {
            if (adContent != null) {
                // Sets which parts each type shows. Banner shows icon, body, button and banner
                // image. Small shows only the big image. Big shows big image, icon and body.
                if (viewType == PhotoGalleryAdapter.ViewType.BANNER_AD_VIEW_TYPE) {
                    bigImage.setVisibility(GONE);
                    iconImage.setVisibility(VISIBLE);
                    bodyText.setVisibility(VISIBLE);
                    installButton.setVisibility(VISIBLE);
                    bannerImage.setVisibility(VISIBLE);
                }
                if (viewType == PhotoGalleryAdapter.ViewType.SMALL_AD_VIEW_TYPE) {
                    bigImage.setVisibility(VISIBLE);
                    iconImage.setVisibility(GONE);
                    bodyText.setVisibility(GONE);
                    installButton.setVisibility(GONE);
                    bannerImage.setVisibility(GONE);
                }
                if (viewType == PhotoGalleryAdapter.ViewType.BIG_AD_VIEW_TYPE) {
                    bigImage.setVisibility(VISIBLE);
                    iconImage.setVisibility(VISIBLE);
                    bodyText.setVisibility(VISIBLE);
                    installButton.setVisibility(GONE);
                    bannerImage.setVisibility(GONE);
                }
                // For the banner type, the content block stays hidden while the banner image is
                // tried. It is shown if there is no banner URL, the download fails or
                // setbannerImageView finds no bitmap.
                if (bannerImage.getVisibility() == VISIBLE) {
                    String url = adContent.getBannerImageUrl();
                    // A usable banner URL hides the content block at once. Without one, the block
                    // is shown.
                    contentLayout.setVisibility(((url != null) && !url.isEmpty()) ? GONE : VISIBLE);
                    if ((url != null) && !url.isEmpty()) {
                        try {
                            url.replace("\\", "");
                            // The cache file name comes from the last path segment, so "a/b/c.png"
                            // gives "c.png". A URL with no '/' keeps the whole string.
                            String[] tempStrs = url.split("/");
                            fileName = url;
                            if ((tempStrs != null) && (tempStrs.length > 0)) {
                                fileName = tempStrs[tempStrs.length - 1];
                            }
                            // Ad images are cached in the app's cache directory
                            bannerBitmap = decodeBitmap((context.getCacheDir() + "/.squaremaker/") + adContent.getFileName(fileName));
                            // A cache hit is shown immediately. On a miss, the download callback
                            // decodes the same cache path and calls setbannerImageView, which
                            // falls back to the content block if decoding still fails.
                            if ((bannerBitmap != null) && !bannerBitmap.isRecycled()) {
                                setbannerImageView();
                            } else {
                                // Captured as a final local because the callback runs later, after
                                // the icon and big image sections may have overwritten fileName.
                                final String bannerFileName = fileName;
                                AdManager.getInstance().downloadImage(context, adContent.getBannerImageUrl().replace("\\", ""), adContent.getAdId(), new ImageLoadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bannerBitmap = decodeBitmap((context.getCacheDir() + "/.squaremaker/") + adContent.getFileName(bannerFileName));
                                        setbannerImageView();
                                    }

                                    @Override
                                    public void onFailure() {
                                        bannerImage.setVisibility(GONE);
                                        contentLayout.setVisibility(VISIBLE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The text and images are filled whenever the content block is visible. The banner
                // type is always included, so its hidden content is ready if a failed banner load
                // later reveals it.
                if ((contentLayout.getVisibility() == VISIBLE) || (viewType == PhotoGalleryAdapter.ViewType.BANNER_AD_VIEW_TYPE)) {
                    titleText.setText(adContent.getAdTitle());
                    if (bigImage.getVisibility() == VISIBLE) {
                        String url = adContent.getImageUrl();
                        if ((url != null) && !url.isEmpty()) {
                            url.replace("\\", "");
                            String[] tempStrs = url.split("/");
                            fileName = url;
                            if ((tempStrs != null) && (tempStrs.length > 0)) {
                                fileName = tempStrs[tempStrs.length - 1];
                            }
                            // Integer division runs first. A screen width of 1080 with 4 columns
                            // gives 270 for the small tile and 540 for the big tile.
                            imageSize = 0;
                            if (viewType == PhotoGalleryAdapter.ViewType.SMALL_AD_VIEW_TYPE) {
                                imageSize = DensityUtils.getScreenWidth(context) / columns;
                            } else {
                                imageSize = DensityUtils.getScreenWidth(context) / columns * 2;
                            }
                            bigBitmap = decodeBitmap((context.getCacheDir() + "/.squaremaker/") + adContent.getFileName(fileName));
                            if ((bigBitmap != null) && !bigBitmap.isRecycled()) {
                                scaledBitmap = scaleBitmap(bigBitmap, imageSize, imageSize);
                                // The source is recycled only when scaling produced a separate
                                // bitmap, since the result may be the source itself.
                                if ((scaledBitmap != null) && !scaledBitmap.isRecycled() && scaledBitmap != bigBitmap) {
                                    bigBitmap.recycle();
                                }
                                bigImage.setImageBitmap(scaledBitmap);
                            } else {
                                final String bigFileName = fileName;
                                // On a cache miss, the callback decodes the downloaded file and
                                // scales it to the imageSize computed above. A failed download
                                // leaves the image empty.
                                AdManager.getInstance().downloadImage(context, adContent.getImageUrl().replace("\\", ""), adContent.getAdId(), new ImageLoadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bigBitmap = decodeBitmap((context.getCacheDir() + "/.squaremaker/") + adContent.getFileName(bigFileName));
                                        if ((bigBitmap != null) && !bigBitmap.isRecycled()) {
                                            scaledBitmap = scaleBitmap(bigBitmap, imageSize, imageSize);
                                            if ((scaledBitmap != null) && !scaledBitmap.isRecycled() && scaledBitmap != bigBitmap) {
                                                bigBitmap.recycle();
                                            }
                                            bigImage.setImageBitmap(scaledBitmap);
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        }
                    }
                    if (iconImage.getVisibility() == VISIBLE) {
                        String url = adContent.getIconUrl();
                        if ((url != null) && !url.isEmpty()) {
                            url.replace("\\", "");
                            String[] tempStrs = url.split("/");
                            fileName = url;
                            if ((tempStrs != null) && (tempStrs.length > 0)) {
                                fileName = tempStrs[tempStrs.length - 1];
                            }
                            iconBitmap = decodeBitmap((context.getCacheDir() + "/.squaremaker/") + adContent.getFileName(fileName));
                            if ((iconBitmap != null) && !iconBitmap.isRecycled()) {
                                // Icons are always scaled to 100x100 pixels, whatever the ad type.
                                scaledBitmap = scaleBitmap(iconBitmap, 100, 100);
                                if ((scaledBitmap != null) && !scaledBitmap.isRecycled() && scaledBitmap != iconBitmap) {
                                    iconBitmap.recycle();
                                }
                                iconImage.setImageBitmap(scaledBitmap);
                            } else {
                                AdManager.getInstance().downloadImage(context, adContent.getIconUrl().replace("\\", ""), adContent.getAdId(), new ImageLoadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        iconBitmap = decodeBitmap((context.getCacheDir() + "/.squaremaker/") + adContent.getFileName(fileName));
                                        if ((iconBitmap != null) && !iconBitmap.isRecycled()) {
                                            scaledBitmap = scaleBitmap(iconBitmap, 100, 100);
                                            if ((scaledBitmap != null) && !scaledBitmap.isRecycled() && scaledBitmap != iconBitmap) {
                                                iconBitmap.recycle();
                                            }
                                            iconImage.setImageBitmap(scaledBitmap);
                                        }
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    }
                    // The button label is the ad's call to action. A click goes through onAdClick,
                    // so the click stat is posted as for other clicks.
                    if (installButton.getVisibility() == VISIBLE) {
                        installButton.setText(adContent.getCallAction());
                        installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onAdClick();
                            }
                        });
                    }
                    if (bodyText.getVisibility() == VISIBLE) {
                        bodyText.setText(adContent.getAdBody());
                    }
                }
                // One impression stat is posted per bind, labelled by type. Bind passes the
                // numeric flags 0, 1, 0, while onAdClick passes 0, 0, 1.
                if (viewType == PhotoGalleryAdapter.ViewType.BIG_AD_VIEW_TYPE) {
                    Map<String, String> datas = AdManager.getInstance().buildStatParams(context.getPackageName(), adContent.getAdId(), 0, 1, 0, "big_ad");
                    AdManager.postStat(AdManager.getInstance().getStatUrl(), datas);
                } else if (viewType == PhotoGalleryAdapter.ViewType.SMALL_AD_VIEW_TYPE) {
                    Map<String, String> datas = AdManager.getInstance().buildStatParams(context.getPackageName(), adContent.getAdId(), 0, 1, 0, "small_ad");
                    AdManager.postStat(AdManager.getInstance().getStatUrl(), datas);
                } else {
                    Map<String, String> datas = AdManager.getInstance().buildStatParams(context.getPackageName(), adContent.getAdId(), 0, 1, 0, "banner_ad");
                    AdManager.postStat(AdManager.getInstance().getStatUrl(), datas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles each of the four bitmaps that is still live. The ImageViews may still hold them, so
     * bindAd must run again before the images are shown.
     */
    public void releaseBitmaps() {
        if ((bigBitmap != null) && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
        }
        if ((scaledBitmap != null) && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        if ((bannerBitmap != null) && !bannerBitmap.isRecycled()) {
            bannerBitmap.recycle();
        }
        if ((iconBitmap != null) && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
    }

    /**
     * Acts only when content is set and its target is non-empty. It logs the package, posts a
     * click stat labelled by type, then opens the target.
     */
    public void onAdClick() {
        if ((adContent != null) && !adContent.getAdTarget().isEmpty()) {
            String pkg = context.getPackageName();
            Log.i("ttt", "pkg=" + pkg);

            if (viewType == PhotoGalleryAdapter.ViewType.BIG_AD_VIEW_TYPE) {
                Map<String, String> datas = AdManager.getInstance().buildStatParams(context.getPackageName(), adContent.getAdId(), 0, 0, 1, "big_ad");
                AdManager.postStat(AdManager.getInstance().getStatUrl(), datas);
            } else if (viewType == PhotoGalleryAdapter.ViewType.SMALL_AD_VIEW_TYPE) {
                Map<String, String> datas = AdManager.getInstance().buildStatParams(context.getPackageName(), adContent.getAdId(), 0, 0, 1, "small_ad");
                AdManager.postStat(AdManager.getInstance().getStatUrl(), datas);
            } else {
                Map<String, String> datas = AdManager.getInstance().buildStatParams(context.getPackageName(), adContent.getAdId(), 0, 0, 1, "banner_ad");
                AdManager.postStat(AdManager.getInstance().getStatUrl(), datas);
            }

            // When getChannelType returns 2, the target is opened directly as a URI with
            // ACTION_VIEW. Every other value goes through the store-link path.
            if (adContent.getChannelType() == 2) {
                String url = adContent.getAdTarget();
                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                i.setData(content_url);
                context.startActivity(i);

            } else {
                String adTarget = adContent.getAdTarget();
                // '?' is a regex metacharacter, hence the character class. A target without '?'
                // has no query part, so nothing is opened.
                String[] targets = adTarget.split("[?]");
                String tempStr = (targets.length > 1) ? targets[1] : null;
                if ((tempStr != null) && !tempStr.isEmpty() && (adTarget != null) && !adTarget.isEmpty()) {
                    try {
                        try {
                            Intent intentMarket = new Intent("android.intent.action.VIEW", Uri.parse("market://details?" + tempStr.replace("\\", "")));
                            context.startActivity(intentMarket);
                        } catch (ActivityNotFoundException anfe) {
                            try {
                                Intent intentMarket = new Intent("android.intent.action.VIEW", Uri.parse(adContent.getAdTarget().replace("\\", "")));
                                context.startActivity(intentMarket);
                            } catch (Exception e) {
                            } catch (Throwable t) {
                            }
                        }
                    } catch (Exception e) {
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }

    /**
     * Only stores the content. Nothing is shown until bindAd runs.
     */
    public void setPhotoAdContent(PhotoAdObject adContent) {
        this.adContent = adContent;
    }

    /**
     * columns sets the big image size in bindAd. rows is only stored.
     */
    public void setPhotoColumn(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Makes the ad marker icon visible on every call, before the bitmap check. With a bitmap, the
     * banner is shown at screen width with its height kept to the bitmap's aspect ratio and the
     * content block is hidden. Without one, it falls back to the content block.
     */
    public void setbannerImageView() {
        try {
            adIconImage.setVisibility(VISIBLE);
            if ((bannerBitmap != null) && !bannerBitmap.isRecycled()) {
                bannerImage.setImageBitmap(bannerBitmap);
                // Height is bitmap height divided by width, times screen width. A 600x200 bitmap
                // on a 1080-pixel screen gives 360.
                int height = (int) ((float) bannerBitmap.getHeight() * 1.0f / (float) bannerBitmap.getWidth() * 1.0f * DensityUtils.getScreenWidth(context));
                // The cast requires the banner image's parent in the inflated layout to be a
                // FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
                if (lp == null) {
                    // Params are created only when the view has none yet. Width and height are
                    // overwritten just below in either case.
                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                }
                lp.width = DensityUtils.getScreenWidth(context);
                lp.height = height;
                bannerImage.setLayoutParams(lp);
                bannerImage.setVisibility(VISIBLE);
                contentLayout.setVisibility(GONE);
            } else {
                bannerImage.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
