/*
 * Hosts a multi-photo picker screen that a subclass finishes by implementing processSelectedUris.
 * onCreate binds the views and calls loadPhotos, whose loader callback builds a PhotoGridFragment
 * from the first album with a camera tile in front of it. Taps on the grid arrive in
 * onPhotoClicked, which either launches the camera (its result comes back through onActivityResult
 * as a synthetic click) or adds the item to the PhotoChooseBarView, then refreshes the count text
 * and the stage buttons. Tapping the title reloads the albums into a drop-down list whose rows
 * swap the grid's contents. The choose bar's confirm reaches processSelectedUris through
 * onUrisReceived, and the back handling closes the drop-down, then the preview, and only then the
 * activity.
 */
package org.obvivex.photoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import org.obvivex.photoselector.service.AsyncImageMediaLoader;
import org.obvivex.photoselector.service.ImageMediaFilter;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.photoselector.service.MediaAlbumSet;
import org.obvivex.photoselector.service.OnImageMediaLoadedListener;
import org.obvivex.photoselector.service.SharedImageMediaLoader;
import org.obvivex.photoselector.view.PhotoChooseBarView;
import org.obvivex.photoselector.view.adapter.AlbumListAdapter;
import org.obvivex.sysutillib.activity.BaseFragmentActivity;
import org.obvivex.sysutillib.screen.ScreenUtil;

public abstract class MultiPhotoSelectorActivity extends BaseFragmentActivity
        implements PhotoGridFragment.OnPhotoActionListener,
        PhotoChooseBarView.OnChooseClickListener {
    /**
     * Static, so it is shared by every instance; refreshStage clears it just before the camera
     * intent is started.
     */
    public static boolean captureInProgress = true;
    LinearLayout topTitleLayout;
    FrameLayout listContainer;
    ListView albumListView;
    AlbumListAdapter albumAdapter;
    PhotoGridFragment photoFragment;
    PhotoChooseBarView chooseBarView;
    ImageView backButton;
    ImageView titleArrow;
    TextView titleText;
    Button okButton1;
    Button okButton2;
    ImageView okButton3;
    /**
     * Upper bound on selected photos, enforced in onPhotoClicked and shown in the count text;
     * setMaxCount replaces it.
     */
    int maxCount = 9;
    /**
     * Format string read in onCreate that takes the selected count and the maximum as its two
     * arguments, for example 3 and 9.
     */
    String selectedFormat;
    String maxSelectedFormat;
    TextView countText;
    View removeButton;
    View removeButton2;
    View topView;
    ImageView albumPreview;
    private int columnCount = 4;
    private int itemSpacingH = 0;
    private int itemSpacingV = 0;
    private boolean hasPendingLoad = false;
    /**
     * Stage key kept by setStage so that later selection changes can re-apply the same layout with
     * only the confirm button toggled.
     */
    String currentStage;

    /**
     * Reads the preview counter from private preferences; before any preview has been shown it
     * returns the default of 0.
     */
    public static int getPhotoCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIT_PHOTO_COUNT", Context.MODE_PRIVATE);
        int photoCount = sharedPreferences.getInt("BIT_PHOTO_NUMBER", 0);
        return photoCount;
    }

    /**
     * Hides the confirm button of the stored stage; currentStage must already be set, because
     * setStage switches on it and a null String in a switch throws NullPointerException.
     */
    private void refreshStageHidden() {
        setStage(currentStage, false);
    }

    /**
     * The toast always shows the pic_not_exist text: an argument equal to it is used as is, and
     * any other argument is replaced by it.
     */
    private void showErrorToast(String da) {
        Toast t = Toast.makeText(
                MultiPhotoSelectorActivity.this,
                da.equals(getResources().getString(R.string.pic_not_exist)) ? da :
                        getResources().getString(R.string.pic_not_exist),
                Toast.LENGTH_LONG);
        t.show();
    }

    /**
     * Fills the grid from the first album returned by the loader and hides the album drop-down.
     */
    private void showPhotoFragment(MediaAlbumSet album) {
        if (album != null) {
            listContainer.setVisibility(View.GONE);
            titleArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.drop_down));
            List<List<ImageMediaItem>> list = album.getAlbumList();
            try {
                // Inserts a camera placeholder at the head of a non-empty first album, unless it
                // already has one, so a second load does not stack two camera tiles. An empty
                // first album gets no tile.
                if (list.get(0).size() > 0) {
                    if (!list.get(0).get(0).isCameraItem()) {
                        ImageMediaItem mediaItem = new ImageMediaItem();
                        mediaItem.setCameraItem(true);
                        list.get(0).add(0, mediaItem);
                    }
                }
                // Thumbnail size is a quarter of the screen width, for example 1080 px gives 270
                // px, which matches the four columns set just below.
                photoFragment = PhotoGridFragment.newInstance(ScreenUtil.getScreenWidth(this) / 4);
                photoFragment.setItemSpacing(itemSpacingH, itemSpacingV);
                photoFragment.setColumnCount(columnCount);
                photoFragment.setOnPhotoClickListener(MultiPhotoSelectorActivity.this);
                photoFragment.setOnPhotoPreviewListener(this);
                photoFragment.setPhotoList(list.get(0), false);
                getSupportFragmentManager().beginTransaction().add(R.id.container, photoFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "No picture!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the album drop-down when it is hidden and closes it otherwise. A fresh adapter is
     * built on every opening from the album set just loaded.
     */
    private void toggleAlbumList(MediaAlbumSet album) {
        if (listContainer.getVisibility() == View.GONE) {
            if (album != null) {
                listContainer.setVisibility(View.VISIBLE);
                titleArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.drop_up));
                List<List<ImageMediaItem>> list = album.getAlbumList();
                Log.v("lb", String.valueOf(list.size()));
                albumAdapter = new AlbumListAdapter(MultiPhotoSelectorActivity.this);
                if (albumListView != null) {
                    albumAdapter.setListView(albumListView);
                }
                albumAdapter.setAlbums(album, list);
                albumListView.setAdapter(albumAdapter);
                showAlbumListAnimated();
            }
        } else {
            listContainer.setVisibility(View.GONE);
            titleArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.drop_down));
            hideAlbumList();
        }
    }

    /**
     * Empties the choose bar and clears the grid's selection marks, so that both views agree
     * again.
     */
    private View.OnClickListener createRemoveListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                chooseBarView.clearItems();
                if (photoFragment != null) {
                    photoFragment.setSelectedItems(null);
                }
            }
        };
    }

    /**
     * Reads the stored value and then writes it back plus one, for example 2 becomes 3; commit
     * writes synchronously before the method returns.
     */
    public static void incrementPhotoCount(Context context) {
        int currentCount = getPhotoCount(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIT_PHOTO_COUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("BIT_PHOTO_NUMBER", currentCount + 1); // Increment the count
        editor.commit();
    }

    /**
     * Makes the album list visible and plays the appear animation; the listener's callbacks do
     * nothing.
     */
    private void showAlbumListAnimated() {
        if (albumListView == null) {
            return;
        }
        albumListView.setVisibility(View.VISIBLE);
        Animation appear = AnimationUtils.loadAnimation(this, R.anim.appear);
        albumListView.startAnimation(appear);
        appear.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Re-applies the stored stage with its confirm button shown.
     */
    private void refreshStageVisible() {
        setStage(currentStage, true);
    }

    /**
     * Each tap on the title builds a new AsyncImageMediaLoader, so the album list always reflects
     * the media store at tap time. The callback then toggles the drop-down and dismisses the base
     * class's progress dialog.
     */
    private View.OnClickListener createTopTitleListener() {
        return new View.OnClickListener() {

            public void onClick(View v) {
                ImageMediaFilter selector = new ImageMediaFilter();
                AsyncImageMediaLoader loader = new AsyncImageMediaLoader(getActivityContext(), selector);
                loader.setOnLoadedListener(new OnImageMediaLoadedListener() {

                    @Override
                    public void onLoaded(MediaAlbumSet album) {
                        toggleAlbumList(album);
                        dismissProcessDialog();
                    }
                });
                loader.execute();
            }
        };
    }

    /**
     * Confirming asks the choose bar to produce the selection, which comes back through
     * onUrisReceived.
     */
    private View.OnClickListener createOkListener() {

        return new View.OnClickListener() {
            public void onClick(View v) {
                chooseBarView.confirmChoose();
            }
        };
    }

    /**
     * Shows the scroll-to-top view only when the reported count is above 2, so 3 shows it and 2
     * hides it.
     */
    @Override
    public void updateTopViewVisibility(int count) {
        if (count > 2) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the disappear animation and only afterwards sets the list to INVISIBLE, so the list
     * stays visible while it animates out.
     */
    public void hideAlbumList() {
        if (albumListView == null) {
            return;
        }
        Animation disappear = AnimationUtils.loadAnimation(this, R.anim.disappear);
        albumListView.startAnimation(disappear);
        disappear.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs after the animation, so it checks the field again before
                // touching it.
                if (albumListView == null) {
                    return;
                }
                albumListView.clearAnimation();
                albumListView.setVisibility(View.INVISIBLE);
            }
        });
    }

    // Opens the camera to take a new photo, if external storage is available
    public void refreshStage() {
        // When the external storage is not mounted, showErrorToast is used, which displays the
        // pic_not_exist text.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            showErrorToast(getResources().getString(R.string.sd_not_exist));
        } else {
            captureInProgress = false;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the photo to the URI from CapturePhotoHelper, and the
            // write-permission flag lets it do so. Request code 2 is the one onActivityResult
            // checks for.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CapturePhotoHelper.createCaptureUri(this));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * After the if/else, currentStage always equals the given stage. Only "1", "2" and "3" change
     * views: each one owns a different confirm button, and any other key is stored without any
     * visible change.
     */
    protected void setStage(String stage, boolean visible) {
        if (currentStage != null && currentStage.equals(stage)) {
            // do nothing
        } else {
            currentStage = stage;
        }
        switch (stage) {
            case "1":
                if (visible) {
                    okButton1.setVisibility(View.VISIBLE);
                } else {
                    okButton1.setVisibility(View.GONE);
                }
                break;
            case "2":
                // The cast requires countText's parent to be a FrameLayout. In this stage the
                // count text moves 5 dp from the left and the second remove button replaces the
                // first.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countText.getLayoutParams();
                layoutParams.leftMargin = ScreenUtil.dip2px(this, 5);
                removeButton2.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                if (visible) {
                    okButton2.setVisibility(View.VISIBLE);
                } else {
                    okButton2.setVisibility(View.GONE);
                }
                break;
            case "3":
                // Requires topView to sit in a RelativeLayout; in this stage the scroll-to-top
                // view is raised 220 dp from the bottom.
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) topView.getLayoutParams();
                layoutParams3.bottomMargin = ScreenUtil.dip2px(this, 220);
                if (visible) {
                    okButton3.setVisibility(View.VISIBLE);
                } else {
                    okButton3.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Uses selectedFormat, countText and chooseBarView, so it must be called after onCreate. The
     * text always shows 0 selected, whatever the choose bar already holds.
     */
    public void setMaxCount(int count) {
        String countinfo = String.format(selectedFormat, 0, count);
        countText.setText(countinfo);
        chooseBarView.setMax(count);
        maxCount = count;
    }

    /**
     * Runs when the choose bar's contents change. It rebuilds the count text from the bar's item
     * count, toggles the stage's confirm button (shown for one or more items) and copies the bar's
     * items into the grid's selection marks.
     */
    @Override
    public void onSelectionChanged(ImageMediaItem item) {
        String countinfo = String.format(selectedFormat, chooseBarView.getItemCount(), maxCount);
        countText.setText(countinfo);
        if (chooseBarView.getItemCount() >= 1) {
            refreshStageVisible();
        } else {
            refreshStageHidden();
        }

        List<ImageMediaItem> list = chooseBarView.getMediaItem();
        if (photoFragment != null) {
            photoFragment.setSelectedItems(list);
        }
    }

    @Override
    public void onPhotoClicked(ImageMediaItem item, View view) {
        if (item.isCameraItem()) {
            refreshStage();
            return;
        }
        int count = chooseBarView.getItemCount();
        if (count >= maxCount) {
            Toast.makeText(this, String.format(maxSelectedFormat, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        // Adds the item to the bar before recounting, so the text and the confirm button reflect
        // the new total.
        chooseBarView.addItem(item);
        String countinfo = String.format(selectedFormat, chooseBarView.getItemCount(), maxCount);
        countText.setText(countinfo);
        if (chooseBarView.getItemCount() >= 1) {
            refreshStageVisible();
        } else {
            refreshStageHidden();
        }

        List<ImageMediaItem> list = chooseBarView.getMediaItem();
        photoFragment.setSelectedItems(list);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // An empty stored capture path means there is no file to select, so the user is
                // asked to shoot again.
                if (TextUtils.isEmpty(CapturePhotoHelper.capturedPhotoPath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MultiPhotoSelectorActivity.this, "Photo disappeared,please take another photo", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    File photoFile = new File(CapturePhotoHelper.capturedPhotoPath);
                    Uri photoUri = Uri.fromFile(photoFile);
                    // A file that exists becomes a captured ImageMediaItem and goes through
                    // onPhotoClicked, so it is subject to the same maxCount limit as a grid tap.
                    if (photoFile.exists()) {
                        ImageMediaItem item = new ImageMediaItem();
                        item.setPath(CapturePhotoHelper.capturedPhotoPath);
                        item.setContentUri(photoUri);
                        item.setCaptured(true);
                        onPhotoClicked(item, null);
                    } else {
                        showErrorToast(getResources().getString(R.string.pic_not_exist));
                    }
                }
            }
        }
    }

    /**
     * Back closes one layer at a time: an open album list first, then a visible preview, and only
     * when both are gone does it finish the activity and call the onExit hook.
     */
    public void onBackImpl() {
        if (listContainer.getVisibility() == View.GONE) {
            if (albumPreview.getVisibility() == View.GONE) {
                finish();
                onExit();
            } else {
                albumPreview.setVisibility(View.GONE);
            }
        } else {
            titleArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.drop_down));
            listContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why it comes
        // first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ps_multi_selector);

        countText = (TextView) this.findViewById(R.id.tx_middle);
        albumPreview = (ImageView) this.findViewById(R.id.album_preview);
        albumPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumPreview.setVisibility(View.GONE);
            }
        });
        topTitleLayout = (LinearLayout) this.findViewById(R.id.top_title_layout);
        topTitleLayout.setOnClickListener(createTopTitleListener());

        topView = findViewById(R.id.at_top);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoFragment != null) {
                    photoFragment.scrollToTop();
                    topView.setVisibility(View.GONE);
                }
            }
        });

        listContainer = (FrameLayout) this.findViewById(R.id.container_list);
        albumListView = (ListView) this.findViewById(R.id.listView1);
        albumListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(
                    AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        removeButton = this.findViewById(R.id.bt_remove);
        removeButton2 = this.findViewById(R.id.bt_remove2);
        removeButton.setOnClickListener(createRemoveListener());
        removeButton2.setOnClickListener(createRemoveListener());

        okButton1 = (Button) findViewById(R.id.btOK_1);
        okButton1.setVisibility(View.GONE);
        okButton2 = (Button) findViewById(R.id.btOK_2);
        okButton2.setVisibility(View.GONE);
        okButton3 = (ImageView) findViewById(R.id.btOK_3);
        okButton3.setVisibility(View.GONE);

        okButton1.setOnClickListener(createOkListener());
        okButton2.setOnClickListener(createOkListener());
        okButton3.setOnClickListener(createOkListener());
        selectedFormat = getResources().getString(R.string.photo_selected);
        maxSelectedFormat = getResources().getString(R.string.max_photo_selected);
        String countinfo = String.format(selectedFormat, 0, maxCount);
        countText.setText(countinfo);
        // Grid spacing is 3 dp, used both horizontally and vertically.
        this.itemSpacingH = ScreenUtil.dip2px(this, 3);
        this.itemSpacingV = itemSpacingH;
        // Photos start loading before titleArrow and chooseBarView are looked up, while
        // showPhotoFragment uses titleArrow. The loader must therefore deliver onLoaded after
        // onCreate returns.
        loadPhotos();
        titleText = (TextView) this.findViewById(R.id.tx_title);
        titleArrow = (ImageView) this.findViewById(R.id.iv_title);
        backButton = (ImageView) this.findViewById(R.id.btBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackImpl();
            }
        });
        chooseBarView = (PhotoChooseBarView) findViewById(R.id.photoChooseBarView1);
        chooseBarView.setOnChooseClickListener(this);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Switches the grid to the tapped album, first giving that album's list a camera tile
            // when it is non-empty and lacks one.
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                List<ImageMediaItem> list = albumAdapter.getItem(position);
                if (list != null && list.size() > 0) {
                    if (!list.get(0).isCameraItem()) {
                        ImageMediaItem mediaItem = new ImageMediaItem();
                        mediaItem.setCameraItem(true);
                        list.add(0, mediaItem);
                    }
                }
                topView.setVisibility(View.GONE);
                // The first album choice creates and adds the fragment. Later choices reuse it:
                // they clear it, swap in the list, show it, and re-apply the bar's items so that
                // photos picked in other albums stay marked.
                if (photoFragment == null) {
                    photoFragment = PhotoGridFragment.newInstance(ScreenUtil.getScreenWidth(MultiPhotoSelectorActivity.this) / 4);
                    photoFragment.setItemSpacing(itemSpacingH, itemSpacingV);
                    photoFragment.setColumnCount(columnCount);
                    photoFragment.setOnPhotoClickListener(MultiPhotoSelectorActivity.this);
                    photoFragment.setOnPhotoPreviewListener(MultiPhotoSelectorActivity.this);
                    photoFragment.setPhotoList(list, false);
                    getSupportFragmentManager().beginTransaction().
                            add(R.id.container, photoFragment).commitAllowingStateLoss();
                } else {
                    photoFragment.clear();
                    photoFragment.setOnPhotoClickListener(MultiPhotoSelectorActivity.this);
                    photoFragment.setPhotoList(list, true);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(photoFragment);
                    ft.commitAllowingStateLoss();
                    try {
                        List<ImageMediaItem> list1 = chooseBarView.getMediaItem();
                        photoFragment.setSelectedItems(list1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The title shows the chosen album's name, and the drop-down closes with its arrow
                // reset.
                String title = albumAdapter.getAlbumName(position);
                titleText.setText(title);
                listContainer.setVisibility(View.GONE);
                titleArrow.setImageDrawable(getResources().getDrawable(R.drawable.drop_down));
            }

        });
    }

    /**
     * Loads the media store's photos into the grid; a subclass may put a permission check in front
     * and call this once allowed.
     */
    public void loadPhotos() {
        // API level 10 and below uses a loader created for this call. Newer levels use the shared
        // loader, which is set up with init and released with shutdown in its own callback once
        // the grid has been built.
        if (Build.VERSION.SDK_INT <= 10) {
            ImageMediaFilter selector = new ImageMediaFilter();
            AsyncImageMediaLoader loader = new AsyncImageMediaLoader(getActivityContext(), selector);
            loader.setOnLoadedListener(new OnImageMediaLoadedListener() {
                @Override
                public void onLoaded(MediaAlbumSet album) {
                    showPhotoFragment(album);
                    dismissProcessDialog();

                }

            });
            loader.execute();
        } else {
            SharedImageMediaLoader.init(this, new ImageMediaFilter());
            SharedImageMediaLoader loader = SharedImageMediaLoader.getInstance();
            loader.setOnLoadedListener(new OnImageMediaLoadedListener() {

                @Override
                public void onLoaded(MediaAlbumSet album) {
                    showPhotoFragment(album);
                    SharedImageMediaLoader.shutdown();
                    dismissProcessDialog();
                }
            });
            loader.execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (albumAdapter != null) {
            albumAdapter.dispose();
        }
        albumAdapter = null;


        if (photoFragment != null) {
            photoFragment.clear();
        }
        photoFragment = null;
        if (chooseBarView != null) {
            chooseBarView.dispose();
        }
        chooseBarView = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event goes to onBackImpl and is consumed; repeats from a held key
        // and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackImpl();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void showPreview(ImageMediaItem tmpItem) {
        try {
            Glide.with(this).load(tmpItem.getImageUri()).apply(new RequestOptions().skipMemoryCache(true)).into(albumPreview);
            albumPreview.setVisibility(View.VISIBLE);
            incrementPhotoCount(this);
            if (getPhotoCount(this) <= 3) {
                Toast.makeText(this, "Click the picture return to the album", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUrisReceived(List<Uri> list, List<ImageMediaItem> orgList) {
        processSelectedUris(list);
    }

    /**
     * Hook that onBackImpl calls right after finish; it does nothing here.
     */
    public void onExit() {
    }

    /**
     * Context given to the album loaders; it returns this activity.
     */
    public Context getActivityContext() {
        return this;
    }

    /**
     * Receives the URIs the user confirmed in the choose bar.
     */
    public abstract void processSelectedUris(List<Uri> list);
}
