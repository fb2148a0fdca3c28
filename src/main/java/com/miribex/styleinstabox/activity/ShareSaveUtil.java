/*
 * Chooses where saved pictures go. The default is DCIM with the subfolder "SquarePic". If
 * Pictures/InstaBox exists, Pictures/InstaBox is used instead. If Pictures/SquarePic exists as
 * well, it wins because it is checked second. ShareActivity reads the two getters to build its
 * save folder.
 */
package com.miribex.styleinstabox.activity;

import android.os.Environment;

import java.io.File;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;

//若图片目录下已有InstaBox或SquarePic文件夹则存入图片目录，否则存入DCIM
public class ShareSaveUtil {
	SaveDIR dir_root = SaveDIR.DCIM;
	String app_save_dir = "SquarePic";
	
	public ShareSaveUtil() {
		File f = null;
		String SNSAVEPIC_DIR_Lulu_Big = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.toString() + "/" + "InstaBox";
		f = new File(SNSAVEPIC_DIR_Lulu_Big);
		if (f.exists()) {
			app_save_dir = "InstaBox";
			dir_root = SaveDIR.PICTURESAPPDIR;
		}
		
		String SNSAVEPIC_DIR_Lulu_Big2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.toString() + "/" + "SquarePic";
		f = new File(SNSAVEPIC_DIR_Lulu_Big2);
		if (f.exists()) {
			app_save_dir = "SquarePic";
			dir_root = SaveDIR.PICTURESAPPDIR;
		}
	}
	
	public SaveDIR getDirRoot() {
		return this.dir_root;
	}

	public String getAppSaveDir() {
		return this.app_save_dir;
	}

	
}
