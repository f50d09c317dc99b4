/*
 * Writes bitmaps as JPEG files into one fixed folder under external storage and can empty and
 * remove that folder afterwards. saveBitmap creates the folder when needed, and deleteDir clears
 * it.
 */
package com.prilalio.chedaibao.baidu.uppic;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩照片的临时存放目录
 */
public class FileImageUtils {

	/**
	 * Computed once, when the class is loaded.
	 */
	private static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chedaibao/formats/";

	/**
	 * 以 JPEG 保存为 SDPATH/name.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String name) {
		// A null bitmap is skipped silently and no file is written.
		if (bm == null) {
			return;
		}
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// An existing file with the same name is overwritten.
			out = new FileOutputStream(new File(dir, name + ".JPEG"));
			// Quality 90 on the 0–100 JPEG scale.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除临时目录下的文件及目录本身
	 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					// Only the direct entries are deleted. A subdirectory that still holds files
					// is not removed, and in that case the folder itself cannot be removed either.
					file.delete();
				}
			}
			dir.delete();
		}
	}
}
