/*
 * Plays a frame animation without AnimationDrawable. animateRawManuallyFromXML collects each
 * item's drawable and duration from an animation-list resource and runs onStart. Then showFrame
 * sets one frame and posts the next on the main thread after that frame's duration. All posted
 * steps share the frames list, which does not change after parsing.
 */
package com.zenlevio.ask.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list by hand: reads its frames and durations from the XML, shows each frame
 * in turn, then runs onComplete.
 */
public class MyAnimationDrawable {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
			Runnable onStart, final Runnable onComplete) {
		final List<int[]> frames = new ArrayList<>(); // {drawable id, duration ms}
		XmlResourceParser parser = imageView.getContext().getResources().getXml(resourceId);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Attributes are read in the android namespace. A missing drawable gives 0, and a
				// missing duration gives 0 ms, so the next frame follows at once.
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					frames.add(new int[] { parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
							parser.getAttributeIntValue(ANDROID_NS, "duration", 0) });
				}
			}
		} catch (Exception e) {
			// After a parse error, the frames read so far still play.
			UtilsLog.e("MyAnimationDrawable", "bad animation-list: " + e);
		} finally {
			parser.close();
		}
		if (onStart != null) {
			onStart.run();
		}
		// The first frame is set on the calling thread, so the call is meant for the main thread.
		showFrame(frames, 0, imageView, onComplete);
	}

	private static void showFrame(final List<int[]> frames, final int index, final ImageView imageView,
			final Runnable onComplete) {
		// Past the last frame the animation ends, and an empty list runs onComplete at once. For
		// example, frames of 100 ms and 200 ms show at 0 and 100 ms, and onComplete runs at 300
		// ms.
		if (index >= frames.size()) {
			if (onComplete != null) {
				onComplete.run();
			}
			return;
		}
		imageView.setImageResource(frames.get(index)[0]);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showFrame(frames, index + 1, imageView, onComplete);
			}
		}, frames.get(index)[1]);
	}
}
