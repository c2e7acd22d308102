/*
 * Shows a URL's image in an ImageView through one shared ImageLoader; null or empty URLs are
 * ignored.
 */
package com.ew023.ipintu.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class PicLoad {
	
	public static ImageLoader imageLoader = new ImageLoader();
	
	public static void getImage( final ImageView imageview,String imgTag,final String imgUrl){
		if( null == imgUrl || imgUrl.length() == 0){
			return;
		}
		Bitmap bitmap = imageLoader.loadBitmap(
						imgUrl,
						imgTag, 
						new ImageLoader.ImageCallback() {
					 		@Override
					 		public void imageLoaded(Bitmap bitmap, String imageUrl) {  
					 			imageview.setImageBitmap(bitmap);
					 		}

					 	}
		);
		// Sets the bitmap returned now, which is null on the download path, so the view stays
		// blank until the callback sets the loaded image.
		imageview.setImageBitmap(bitmap);

	}
}
