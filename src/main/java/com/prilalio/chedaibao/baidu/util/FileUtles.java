/*
 * Stores one string per key as a file in the app's cache folder. The file is named by MD5 of the
 * key, so writing the same key again overwrites the same file. getDiskCacheDir picks the folder on
 * every call: external cache when storage is mounted and available, otherwise internal cache. Both
 * cache and getJsonByKey go through it, and so do getCachsSize and deleteFolderFile callers that
 * pass its path.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 服务器返回数据的本地缓存：每个 key 的内容保存为缓存目录下的一个文件（文件名为 key 的 MD5），
 * 并提供缓存大小统计和清空缓存
 */
public class FileUtles {

	private Context mContext;

	public FileUtles(Context context) {
		mContext = context;
	}

	/** 缓存目录：有外部存储时用外部缓存目录，否则用内部缓存目录 */
	public File getDiskCacheDir() {
		File dir = null;
		// External storage is used only when it reports MEDIA_MOUNTED.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = mContext.getExternalCacheDir();
		}
		// getExternalCacheDir can still return null, so this also covers that case.
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		return dir;
	}

	/** 保存 key 对应的内容，成功返回 true */
	public boolean cache(String key, String json) {
		File dir = getDiskCacheDir();
		if (dir == null || key == null) {
			return false;
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			// The key is hashed, so any characters may be used in it; a previous file for the same
			// key is replaced.
			out = new FileOutputStream(new File(dir, CyptoUtils.MD5Encode(key)));
			// A null json is written as an empty file, so a later read returns "" rather than
			// null.
			out.write((json == null ? "" : json).getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 读取 key 对应的缓存内容，没有缓存时返回 null */
	public String getJsonByKey(String key) {
		File dir = getDiskCacheDir();
		if (dir == null || key == null) {
			return null;
		}
		File file = new File(dir, CyptoUtils.MD5Encode(key));
		// Returns null both for a key that was never cached and for a path that is a directory.
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4096-byte chunks until end of stream, then decodes the whole buffer as
			// UTF-8, the same charset cache writes with.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 删除文件夹下的所有文件
	 *
	 * @param deleteThisPath 为 true 时连同该文件夹本身一起删除
	 * @return 全部删除成功返回 true
	 */
	public static boolean deleteFolderFile(String filePath, boolean deleteThisPath) {
		// Only a null or empty path fails; a path that does not exist counts as already deleted.
		if (filePath == null || filePath.length() == 0) {
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return true;
		}
		boolean ok = true;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children are always removed completely (deleteThisPath true), so only the
					// top folder honours the caller's flag; ok stays true only if every deletion
					// succeeded.
					ok &= deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		// A plain file is always deleted; a folder is deleted only when deleteThisPath is true.
		if (deleteThisPath || !file.isDirectory()) {
			ok &= file.delete();
		}
		return ok;
	}

	/** 缓存大小，如 "12.5KB"；没有缓存时返回 "" */
	public String getCachsSize() {
		long size = getFolderSize(getDiskCacheDir());
		// Zero bytes, which also covers a missing folder, yields "" rather than "0B".
		if (size <= 0) {
			return "";
		}
		DecimalFormat df = new DecimalFormat("0.0");
		// Below 1024 the value is shown in whole bytes; larger sizes get one decimal, e.g. 12800
		// bytes gives 12800 / 1024.0 = 12.5, so "12.5KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Sums file lengths recursively. A null or missing path counts as 0, and a plain file returns
	 * its own length.
	 */
	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}
}
