package org.obvivex.photoselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.obvivex.photoselector.service.AsyncImageMediaLoader;
import org.obvivex.photoselector.service.ImageMediaFilter;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.photoselector.service.MediaAlbumSet;
import org.obvivex.photoselector.service.OnImageMediaLoadedListener;
import org.obvivex.photoselector.view.adapter.AlbumListAdapter;
import org.obvivex.sysutillib.activity.BaseFragmentActivity;
import org.obvivex.sysutillib.screen.ScreenUtil;

/**
 * Base screen for picking one photo: the albums of the media store, a grid of the open album with
 * a camera tile first. A tap on a photo reports it through onPhotoSelected, a new camera photo
 * through onPhotoTaken.
 *
 * Loading goes openGallery -> selectPhoto -> the media store scan; a subclass puts its permission
 * check in front by overriding either hook and calling the base one once allowed. Each report has
 * a second name for the subclasses that use it: onPhotoTaken goes on to onPhotoPicked and then to
 * onPhotoSelected, onPhotoTakeError to onPickError, onPhotoSelectError to onSelectError, which
 * shows the message.
 */
public abstract class PhotoSelectorActivity extends BaseFragmentActivity
        implements PhotoGridFragment.OnPhotoActionListener {
    private static final int REQUEST_CAPTURE = 2;
    private PhotoGridFragment photoFragment;
    private MediaAlbumSet albumSet;
    private AlbumListAdapter albumAdapter;
    private View listContainer;
    private TextView titleText;
    private ImageView titleArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_selector);
        titleText = (TextView) findViewById(R.id.tx_title);
        titleArrow = (ImageView) findViewById(R.id.iv_title);
        listContainer = findViewById(R.id.container_list);
        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
                finish();
            }
        });
        findViewById(R.id.top_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlbumList();
            }
        });
        ListView albumList = (ListView) findViewById(R.id.listView1);
        albumAdapter = new AlbumListAdapter(this);
        albumAdapter.setListView(albumList);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position);
            }
        });
        openGallery();
    }

    /** Loads the photos; the default goes straight on to selectPhoto. */
    public void openGallery() {
        selectPhoto();
    }

    /** Scans the media store and shows its first album (all photos). */
    public void selectPhoto() {
        AsyncImageMediaLoader loader = new AsyncImageMediaLoader(this, new ImageMediaFilter());
        loader.setOnLoadedListener(new OnImageMediaLoadedListener() {
            @Override
            public void onLoaded(MediaAlbumSet album) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                albumSet = album;
                albumAdapter.setAlbums(album, album.getAlbumList());
                showAlbum(0);
            }
        });
        loader.execute();
    }

    protected void toggleAlbumList() {
        boolean open = listContainer.getVisibility() != View.VISIBLE && albumSet != null;
        listContainer.setVisibility(open ? View.VISIBLE : View.GONE);
        titleArrow.setImageResource(open ? R.drawable.drop_up : R.drawable.drop_down);
    }

    private void showAlbum(int index) {
        List<ImageMediaItem> list = albumSet.getAlbumList().get(index);
        if (list.isEmpty() || !list.get(0).isCameraItem()) {
            ImageMediaItem camera = new ImageMediaItem();
            camera.setCameraItem(true);
            list.add(0, camera);
        }
        titleText.setText(albumSet.getAlbumName(index));
        listContainer.setVisibility(View.GONE);
        titleArrow.setImageResource(R.drawable.drop_down);
        if (photoFragment == null) {
            photoFragment = PhotoGridFragment.newInstance(ScreenUtil.getScreenWidth(this) / 4);
            photoFragment.setItemSpacing(ScreenUtil.dip2px(this, 3), ScreenUtil.dip2px(this, 3));
            photoFragment.setOnPhotoClickListener(this);
            photoFragment.setPhotoList(list, false);
            getSupportFragmentManager().beginTransaction().add(R.id.container, photoFragment).commitAllowingStateLoss();
        } else {
            photoFragment.setPhotoList(list, true);
        }
    }

    @Override
    public void onPhotoClicked(ImageMediaItem item, View view) {
        if (item.isCameraItem()) {
            takePhoto();
        } else if (item.getImageUri() == null) {
            onPhotoSelectError(getString(R.string.pic_not_exist));
        } else {
            onPhotoSelected(item.getImageUri());
        }
    }

    private void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CapturePhotoHelper.createCaptureUri(this));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            onPhotoTakeError(getString(R.string.sd_not_exist));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            String path = CapturePhotoHelper.capturedPhotoPath;
            if (!TextUtils.isEmpty(path) && new File(path).length() > 0) {
                onPhotoTaken(Uri.fromFile(new File(path)));
            } else {
                onPhotoTakeError(getString(R.string.pic_not_exist));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (listContainer.getVisibility() == View.VISIBLE) {
                toggleAlbumList();
            } else {
                onBackClicked();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Shows or hides the place for a native ad above the grid. */
    public void setShowNativeAd(boolean show) {
        findViewById(R.id.ps_ad_container).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateTopViewVisibility(int count) {
    }

    @Override
    public void showPreview(ImageMediaItem item) {
    }

    @Override
    protected void onDestroy() {
        albumAdapter.dispose();
        if (photoFragment != null) {
            photoFragment.clear();
        }
        super.onDestroy();
    }

    public abstract void onPhotoSelected(Uri uri);

    /** Called when Back leaves the screen, before it finishes. */
    public void onBackClicked() {
    }

    public void onPhotoTaken(Uri uri) {
        onPhotoPicked(uri);
    }

    public void onPhotoPicked(Uri uri) {
        onPhotoSelected(uri);
    }

    public void onPhotoTakeError(String errorMsg) {
        onPickError(errorMsg);
    }

    public void onPickError(String errorMsg) {
        onSelectError(errorMsg);
    }

    public void onPhotoSelectError(String errorMsg) {
        onSelectError(errorMsg);
    }

    public void onSelectError(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }
}
