/*
 * Picks one picture from the gallery or the camera and opens the screen chosen by the "SelectType"
 * extra, passing the picture's uri as the "uri" string extra. Gallery and camera results arrive
 * through the parent selector's callbacks. Every callback funnels into startOtherActivity, which
 * switches on selectType and then closes this screen. Umeng analytics are told about each resume
 * and pause.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.mirror.Mirror2Activity;
import com.umeng.analytics.MobclickAgent;

import org.cyvirix.lib.sysphotoselector.SinglePhotoSelectorActivity;

public class SinglePhotoSelectActivity extends SinglePhotoSelectorActivity{

	/**
	 * Optional "actionString" extra; only the size and mirror screens receive it.
	 */
	private String actionString = null;
	
	/**
	 * Values of the "SelectType" extra, each mapped in startOtherActivity to one target activity.
	 */
	public static final int SIZE_PICK_IMAGE = 1;
	public static final int EDITOR_PICK_IMAGE = 2;//图片编辑
	public static final int SHAPE_PICK_IMAGE = 3;//图片形状
	public static final int MIRROR_PICK_IMAGE = 4;//镜面效果
	
	private int selectType;
	private ImageView selectDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDirListHideIconVisible(true);
		Intent intent = getIntent();
		// Without a "SelectType" extra, the editor is opened.
		selectType = intent.getIntExtra("SelectType", EDITOR_PICK_IMAGE);
		actionString = intent.getStringExtra("actionString");
		selectDoc = (ImageView) findViewById(R.id.selectDoc);
		selectDoc.setImageResource(R.drawable.ic_select_dir_box);
	}

	@Override
	public void pictureSelected(final Uri uri) {
		startOtherActivity(uri);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics expect onResume and onPause calls in pairs, so both lifecycle methods
		// report.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void startOtherActivity(Uri uri) {
		// A null uri starts nothing and leaves this screen open so another picture can be chosen.
		if (uri != null) {
			switch (selectType) {
			case SIZE_PICK_IMAGE:
				Intent intentSize;
				intentSize = new Intent(SinglePhotoSelectActivity.this, SizeActivity.class);
				intentSize.putExtra("uri", uri.toString());
				// actionString is added only when it was supplied, so the size screen can tell
				// "absent" from any value.
				if(actionString != null) intentSize.putExtra("actionString", actionString);
				startActivity(intentSize);
				break;
			case EDITOR_PICK_IMAGE:
				Intent intent = new Intent(SinglePhotoSelectActivity.this, EditorActivity.class);
				intent.putExtra("uri", uri.toString());
				startActivity(intent);
				break;
			case SHAPE_PICK_IMAGE:
				Intent intentShap = new Intent(SinglePhotoSelectActivity.this, ShapeActivity.class);
				intentShap.putExtra("uri", uri.toString());
				startActivity(intentShap);
				break;
			case MIRROR_PICK_IMAGE:
				Intent intentMirror = new Intent(SinglePhotoSelectActivity.this, Mirror2Activity.class);
				intentMirror.putExtra("uri", uri.toString());
				if(actionString != null) intentMirror.putExtra("actionString", actionString);
				startActivity(intentMirror);
				break;
			// An unknown selectType starts no screen, yet the finish call below still closes this
			// one.
			default:
				break;
			}
			// The selector closes after handing the picture on, so Back from the target screen
			// skips it.
			finish();
		}
	}

	@Override
	public void onSelectPictureFinish(Uri selectedImage) {
		startOtherActivity(selectedImage);
	}

	@Override
	public void onSelectPictureException(String errStr) {
		// Selection errors are shown as a long toast, and the screen stays open.
		Toast.makeText(this, errStr, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCameraTakePictureFinish(Uri uri) {
		startOtherActivity(uri);
	}

	@Override
	public void onCameraTakePictureException(String errStr) {
	}



}
