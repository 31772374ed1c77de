/*
 * Sets up the process-wide image loader once at app start with its default configuration, before
 * any screen can ask it for images.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HospitalApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The article lists load their images through it.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
