/*
 * Extends an image resource so that entries whose location type is CACHE are read straight from a
 * file path, RES and ASSERT entries load from the app assets, and other types are handed to the
 * parent class. The three bitmap getters each test the type first and share one private decoder,
 * getCacheBitmap. The remaining fields are download and content metadata, kept only through plain
 * getters and setters.
 */
package com.miribex.styleinstabox.widget.background2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;

public class BgRes extends WBImageRes {
	/**
	 * Defaults to true and changes only through setIsDownloadRes; the fields below likewise only
	 * hold what their setters are given.
	 */
	private boolean isDownloadRes = true;
	private String contentUriPath;
	private String contentFilePath;
	private String contentDownFilePath;
	private String contentDirectory;
	private int materialID = 0;
	private boolean isDownloading = false;

	
	@Override
	public Bitmap getLocalImageBitmap() {
		// For a CACHE item the image file name is used as a filesystem path and decoded at full
		// size with the inherited context; any other type is left to the parent class.
		if(imageType == LocationType.CACHE)
			return getCacheBitmap(context, getImageFileName(), 1);
		return super.getLocalImageBitmap();
	}
	
	@Override
	public void getImageBitmap(Context context, OnResImageLoadListener listener) {
		// A null type reports failure to the listener; none of the branches below match null, so
		// nothing else is delivered.
		if(imageType == null)
		{
			if(listener != null)
				listener.onImageLoadFaile();
		}
		// RES and ASSERT both decode from the assets by file name, and the decode is skipped
		// entirely when there is no listener.
		if(imageType == LocationType.RES)
		{
			if (listener != null) {
				Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),imageFileName);
				listener.onImageLoadFinish(bmp);
			}
		}
		else if(imageType == LocationType.ASSERT)
		{
			if (listener != null) {
				Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),imageFileName);
				listener.onImageLoadFinish(bmp);
			}
		}
		else if(imageType == LocationType.CACHE)
		{
			// Unlike the asset branches, the cache file is decoded even when no listener is given.
			Bitmap bmp = getCacheBitmap(context, getImageFileName(),1);
			if (listener != null) {
				listener.onImageLoadFinish(bmp);
			}
		}
		else if(imageType != null)
		{
			super.getImageBitmap(context, listener);
		}
	}
	
	@Override
	public Bitmap getIconBitmap() {
		if (getIconFileName() == null)
		{
			return null;
		}
		if(getIconType() == LocationType.CACHE)
		{
			return getCacheBitmap(context, getIconFileName(),1);
		}
		return super.getIconBitmap();
	}
	
	/**
	 * Opens the path as a file and decodes it with the given sample size, 1 meaning full
	 * resolution, in ARGB_8888; a missing or unreadable file ends in the IOException handler and
	 * returns null, and a stream that cannot be decoded also yields null.
	 */
	private Bitmap getCacheBitmap(Context context, String file, int sampleSize )
	{
		InputStream is = null;
		Bitmap image = null;
		try {
			is = new FileInputStream(file);
			if(is != null)
			{
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				image = BitmapFactory.decodeStream(is, null, options);
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	public boolean isDownloadRes() {
		return isDownloadRes;
	}

	public void setIsDownloadRes(boolean isDownloadRes) {
		this.isDownloadRes = isDownloadRes;
	}

	public int getMaterialId() {
		return materialID;
	}

	public void setMaterialId(int materialId) {
		this.materialID = materialId;
	}

	public String getContentUriPath() {
		return contentUriPath;
	}

	public void setContentUriPath(String contentUriPath) {
		this.contentUriPath = contentUriPath;
	}

	public String getContentFilePath() {
		return contentFilePath;
	}

	public void setContentFilePath(String contentFilePath) {
		this.contentFilePath = contentFilePath;
	}

	public String getContentDownFilePath() {
		return contentDownFilePath;
	}

	public void setContentDownFilePath(String contentDownFilePath) {
		this.contentDownFilePath = contentDownFilePath;
	}

	public String getContentDirectory() {
		return contentDirectory;
	}

	public void setContentDirectory(String contentDirectory) {
		this.contentDirectory = contentDirectory;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}
}
