/*
 * Saves a cached picture from external storage by copying ipintu/caches/<name> to ipintu/images/
 * under the name with its cache suffix cut off. A toast optionally reports the saved path or a
 * failure message.
 */
package com.ew023.ipintu.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.ew023.ipintu.common.CommonData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 工具类
 */
public class PintuUtils {

	/**
	 * 把缓存的图片复制到 ipintu/images/ 下.
	 * 
	 * @param fileName
	 *            缓存文件名(图片名加 cache)
	 * @param isShow
	 *            是否提示结果
	 */
	public static void downloadPic(Context context, String fileName,
			boolean isShow) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/ipintu/";
		File cacheFile = new File(path + "caches/" + fileName);
		String msg = "图片保存失败";
		// The failure message stays unless storage is mounted, the cache file exists and the copy
		// completes.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) && cacheFile.isFile()) {
			File dir = new File(path + "images/");
			// The cut is at the last occurrence of the suffix, so the cache file "n3.pngcache" is
			// saved as images/n3.png.
			File file = new File(dir, fileName.substring(0,
					fileName.lastIndexOf(CommonData.CACHE)));
			try {
				// mkdirs returns false when the folder already exists, and its result is ignored.
				// A folder that really is missing makes the FileOutputStream below throw instead.
				dir.mkdirs();
				byte[] b = ImageLoader.readStream(new FileInputStream(cacheFile));
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(b);
				} finally {
					fos.close();
				}
				// Reached only after the write and close both succeed, so a partly written file
				// still reports failure.
				msg = "图片已保存到" + file.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With isShow false the method is silent, and its outcome can only be seen on disk.
		if (isShow) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
