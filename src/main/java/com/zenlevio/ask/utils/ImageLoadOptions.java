/*
 * Builds Universal Image Loader display options, one set for general images and one for avatars.
 * Each call creates and returns a new DisplayImageOptions object.
 */
package com.zenlevio.ask.utils;

import android.graphics.Bitmap;

import com.zenlevio.ask.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoadOptions {

	/**
	 * General images show an error icon on failure, cache in memory only, scale exactly and decode
	 * as ARGB_4444.
	 */
	public static DisplayImageOptions getOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			
			.showImageOnFail(R.mipmap.icon_imageview_error)
			.cacheInMemory(true)
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.considerExifParams(true)
			.resetViewBeforeLoading(true)  // 设置图片在下载前是否重置，复位
			.build();
		
		return options;
	}

	/**
	 * Avatars show the default avatar while loading, for an empty URI and on failure. They cache
	 * in memory and on disk and decode as RGB_565, which has no alpha channel.
	 */
	public static DisplayImageOptions getHeadOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				
				// 设置图片加载期间显示的图片
				.showImageOnLoading(R.mipmap.personal_profile_default_avata)
				// 设置图片Uri为空的时候显示的图片
				.showImageForEmptyUri(R.mipmap.personal_profile_default_avata)
				// 设置图片加载/解码过程中错误时候显示的图片 
				.showImageOnFail(R.mipmap.personal_profile_default_avata)
				
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)  // 设置图片在下载前是否重置，复位
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build();
		
		return options;
	}
	
	
}
