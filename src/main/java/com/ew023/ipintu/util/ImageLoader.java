/*
 * Loads bitmaps for image URLs through a disk cache and a soft-reference memory cache. A file
 * already on disk is decoded on the calling thread and returned; a missing one is downloaded,
 * decoded, saved and cached on a new thread, and reaches the caller's ImageCallback through a
 * Handler while loadBitmap returns null. Memory keys join the file path with the caller's imgTag,
 * so one file can be held as several bitmaps.
 */
package com.ew023.ipintu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ew023.ipintu.common.CommonData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/****
 * 网络图片加载，带本地文件缓存及内存缓存
 */
public class ImageLoader {
	
	// 下载线程与主线程都会读写
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mImageCache = 
		new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	
	public Bitmap loadBitmap(final String imageUrl, final String imgTag ,final ImageCallback imageCallback) {
		
		 // A Handler built without a Looper binds to the calling thread's Looper, so loadBitmap
		 // must run on a thread that has one; the callback then runs there, where views can be
		 // touched.
		 final Handler handler = new Handler(){
	            public void handleMessage(Message message) {
	                if (imageCallback != null) {
	                    imageCallback.imageLoaded((Bitmap) message.obj,imageUrl);
	                }
	            }
	        };
	    // File name is the last path segment plus CommonData.CACHE: a URL ending in /pics/b.jpg
	    // gives b.jpg followed by that suffix; a URL with no slash keeps the whole string, as
	    // lastIndexOf returns -1.
	    String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
	    imageName = imageName + CommonData.CACHE;
	    String path ="";
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
        	path =Environment.getExternalStorageDirectory().getPath()+ "/ipintu/caches/";
        }else{
        	path ="/data/data/com.ew023.ipintu/caches/";
        }
	    File f = new File(path + imageName);
	    Bitmap bitmap = null;
	    
	    if (f.exists()) {
	    	
	    	// The memory cache is consulted only when the file exists; a cleared soft reference
	    	// falls through to decoding the file again.
	    	if (this.mImageCache.containsKey(path + imageName + imgTag)) {
	    		SoftReference<Bitmap> softR = this.mImageCache.get(path + imageName + imgTag);
	    		Bitmap b = softR.get();
	    		if(b!=null)
	    			return b;
	    	}
	    	
	    	BitmapFactory.Options opts = new BitmapFactory.Options();
		    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
		    // returns null.
		    opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path + imageName,opts);

		    //计算压缩值
		    opts.inJustDecodeBounds = false;
	        // Scale aims at about 200 pixels tall by truncation: a 1000-pixel-high image gives 5,
	        // a 150-pixel one gives 0, which is raised to 1.
	        int scale = (int) (opts.outHeight / 200f);
	        scale = scale<=0?1:scale;
	        opts.inSampleSize = scale;
	    	
	    	try{
	           bitmap = BitmapFactory.decodeFile(path + imageName, opts);
	        }catch(OutOfMemoryError e){
            	if(bitmap!= null)
            		bitmap.recycle();
            	e.printStackTrace();
            }
	        
	    	// Stored even when decoding failed, so the entry may wrap null; the next call then
	    	// sees a null referent and decodes the file again.
	    	this.mImageCache.put(path + imageName+imgTag, 
	    					     new SoftReference<Bitmap>(bitmap));
	    } else {
	    
		new Thread() {
			
			public void run() {
			  try {
	            BitmapFactory.Options opts = new BitmapFactory.Options();
	            URL picUrl = new URL(imageUrl);
	            InputStream is = picUrl.openStream();
	            // The whole body is held in memory so it can be decoded twice and then written to
	            // disk byte for byte.
	            byte[] b = getBytes(is);
	            is.close();
	            opts.inJustDecodeBounds = true;
	            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, opts);
	            opts.inSampleSize = computeSampleSize(opts, -1, 800*480);
	            opts.inJustDecodeBounds = false;
	            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, opts);
	            // Only with external storage mounted is the file written and the memory cache
	            // filled; otherwise the bitmap is just posted and the next call downloads it
	            // again.
	            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	            	
	            	String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
	                imageName = imageName + CommonData.CACHE;

	                String path ="";
	                if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
	                	path =Environment.getExternalStorageDirectory().getPath()+ "/ipintu/caches/";
	                }else{
	                	path ="/data/data/com.ew023.ipintu/caches/";
	                }
	                File savePictureDir = new File(path);
	                
	                File file = new File(path+imageName); 
	                
	                String[] command = { "chmod", "705", savePictureDir.getPath() };
	                try {
	                	    Runtime.getRuntime().exec(command);
	                	    command = new String[] { "chmod", "604", file.getPath() };
	                	    Runtime.getRuntime().exec(command);
	                	} catch (Exception e) {
	                	    e.printStackTrace();
	                	}
	                if(!savePictureDir.exists()){
	                	savePictureDir.mkdirs();
	                }
	
	                FileOutputStream fos = new FileOutputStream(file);  
	                
	                // finally closes the stream even if write fails; the exception then reaches
	                // the outer catch, so no message is sent and the callback never runs.
	                try {
	                	fos.write(b);
	                } finally {
	                	fos.close();
	                }
	
	            	mImageCache.put(path+imageName+imgTag, 
	    					new SoftReference<Bitmap>(bitmap));
	            }

	            Message msg = handler.obtainMessage(0, bitmap);
	            handler.sendMessage(msg);

			  } catch (Exception e) {
				  e.printStackTrace();
			  }
			}
			
		}.start();
		
		bitmap = null;
	    }
		return bitmap;
	}
	
	private byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        int len = 0;
        byte[] b = new byte[2048];
        try {
            while ((len = is.read(b, 0, 2048)) != -1) {
                outstream.write(b, 0, len);
                outstream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 读取中断时不把残缺的数据当作完整图片
            throw e;
        }
        return outstream.toByteArray();
    }
	
    /**
     * Rounds the initial size up to a power of two when it is at most 8, else up to a multiple of
     * 8: 3 gives 4, 8 stays 8, 10 gives 16.
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
            roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
        
    }
    /**
     * lowerBound is the smallest whole factor bringing w*h to at most maxNumOfPixels; upperBound
     * keeps both sides at least minSideLength, or is 128 when that is -1. From the download path
     * (-1, 384000), a 1600x1200 image gives ceil(sqrt(1920000/384000)) = ceil(2.24) = 3, which
     * computeSampleSize rounds to 4.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int roundedSize;
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            roundedSize = lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            roundedSize = 1;
        } else if (minSideLength == -1) {
            roundedSize = lowerBound;
        } else{
        	roundedSize = upperBound;
        }
        return roundedSize;
    }
	
	/**
	 * Rebuilds the memory key from the URL and tag using the external-storage path, recycles the
	 * bitmap if still held and removes the entry; a recycled bitmap must no longer be drawn.
	 */
	public void releaseImage(String imageUrl, String imgTag){
		String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1) + CommonData.CACHE;
		final String path = Environment.getExternalStorageDirectory().getPath()+ "/ipintu/caches/";
		if (this.mImageCache.containsKey(path + imageName + imgTag)) {
    		SoftReference<Bitmap> softR = this.mImageCache.get(path + imageName + imgTag);
    		Bitmap bitmap = softR.get();
    		if(bitmap!=null)
    			bitmap.recycle();
    		mImageCache.remove(path + imageName + imgTag);
    	}
	}
	
	public void releaseImageAll(){
		if (this.mImageCache.size() > 0) {
			Iterator<String> iter = mImageCache.keySet().iterator();
			while (iter.hasNext()) { 
				String image = iter.next();
				SoftReference<Bitmap> softR = this.mImageCache.get(image);
	    		Bitmap bitmap = softR.get();
	    		if(bitmap!=null)
	    			bitmap.recycle();
			}
			mImageCache.clear();
		}
	}
	
	public interface ImageCallback {

		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}
	/**
	 * Reads inStream to its end in 1024-byte chunks, closes it, and returns the bytes.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		   ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		   byte[] buffer = new byte[1024];
		   int len = 0;
		   while( (len=inStream.read(buffer)) != -1){
			   outStream.write(buffer, 0, len);
		   }
		   outStream.close();
		   inStream.close();
		   return outStream.toByteArray();
	}

}
