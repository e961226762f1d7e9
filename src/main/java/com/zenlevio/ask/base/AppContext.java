package com.zenlevio.ask.base;

import android.app.Application;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.zenlevio.ask.entity.AnswerQuestion;
import com.zenlevio.ask.entity.ChoiceQuestion;
import com.zenlevio.ask.ui.activity.photoview.bean.Photo;
import com.zenlevio.ask.utils.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Application subclass that holds app-wide static state. The static lists live as long as the
 * process, and nothing here clears them.
 */
public class AppContext extends Application {
	private static final String TAG = "AppContext";
	public static List<ChoiceQuestion> choiceQuestions=new ArrayList<>();
	public static List<AnswerQuestion> answerQuestions=new ArrayList<>();
	private static AppContext mApplication;
	public static ArrayList<Photo> checkList =new ArrayList<Photo>();//上传照片的集合
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before the init calls, because initImageLoad builds its configuration from
		// mApplication.
		mApplication=this;
		initCrashHandler();
		initGlide();
		initImageLoad();
		
	}
	private void initImageLoad() {
		//imageloader
		if(ImageLoader.getInstance().isInited()){
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().destroy();
		}
		File cacheDir = StorageUtils.getOwnCacheDirectory(this.getApplicationContext(), Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"medical/imageloader/Cache"); // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		// Memory cache is 2*1024*1024 = 2 MB and disc cache is 20*1024*1024 = 20 MB. Thread
		// priority is NORM_PRIORITY - 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mApplication)
				.memoryCacheExtraOptions(480, 800) // default = device screen dimensions 内存缓存文件的最大长宽
				.diskCacheExtraOptions(480, 800, null)  // 本地缓存的详细信息(缓存的最大长宽)，最好不要设置这个
				.threadPoolSize(3) // default 线程池内加载的数量
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(20 * 1024 * 1024)  //磁盘缓存的最大大小
				.threadPriority(Thread.NORM_PRIORITY - 2)  // default 设置当前线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.discCacheFileCount(100)// 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(mApplication, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs() // Remove for releaseapp
				.build();// 开始构建
		// Initialize ImageLoaderwith created configuration. Do it once.
		ImageLoader.getInstance().init(config);
	}
	
	private void initGlide() {
		// RGB_565 uses 2 bytes per pixel instead of 4. A 480x800 image takes 768,000 bytes rather
		// than 1,536,000.
		Glide.setup(new GlideBuilder(this).setDecodeFormat(DecodeFormat.PREFER_RGB_565));
	}

	private void initCrashHandler() {
		CrashHandler crashHandler=CrashHandler.getInstance();
		crashHandler.init(this);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized AppContext getInstance(){
		return mApplication;
	}

}
