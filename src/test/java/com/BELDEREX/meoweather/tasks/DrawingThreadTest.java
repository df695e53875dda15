/*
 * Runs DrawingThread on a fixed 600×260 canvas and reads back, through Robolectric's canvas
 * shadow, where each point_day or point_night marker was drawn. JUnit builds a new instance for
 * each test, so each test has its own canvas, and the description holds only that test's drawing.
 */
package com.BELDEREX.meoweather.tasks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.BELDEREX.meowether.classes.City;
import com.BELDEREX.meowether.classes.DayWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawingThreadTest {

	/**
	 * Same size as the surface frame and as the width and height given to DrawingThread.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(600, 260, Bitmap.Config.ARGB_8888));

	/** A surface that is always there. */
	private final SurfaceHolder holder = new SurfaceHolder() {
		public Canvas lockCanvas() { return canvas; }
		public Canvas lockCanvas(Rect dirty) { return canvas; }
		public void unlockCanvasAndPost(Canvas c) { }
		public void addCallback(Callback callback) { }
		public void removeCallback(Callback callback) { }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
		public Rect getSurfaceFrame() { return new Rect(0, 0, 600, 260); }
		public Surface getSurface() { return null; }
	};

	/**
	 * Builds a City with one DayWeather per temperature, set for the given type; the tests pair
	 * type 0 with point_day and type 1 with point_night.
	 */
	private String draw(int type, int... temperatures) {
		City city = new City();
		for (int t : temperatures) {
			DayWeather day = new DayWeather();
			day.setTemperature(String.valueOf(t), type);
			city.addWeather(day);
		}
		Context context = RuntimeEnvironment.getApplication();
		// run() is called directly rather than start(), so drawing is finished before the
		// description is read.
		new DrawingThread(holder, context, 600, 260, city, type, context.getResources()).run();
		return shadowOf(canvas).getDescription();
	}

	@Test
	public void temperaturesMapToBandsOfThirteen() {
		// 19..-3 spans 22 degrees, two a band: 19 is band 12, -3 band 1, 8 band 7 (20 px a band)
		String drawn = draw(0, 19, -3, 8, 8, 0, 5);
		// Six days on 600 px give 100 px slots; each asserted x is the slot centre minus 6, and y
		// is 260 minus 20 times the band, e.g. band 12 gives 20.
		assertTrue(drawn.contains("point_day at (44,20)"));
		assertTrue(drawn.contains("point_day at (144,240)"));
		assertTrue(drawn.contains("point_day at (244,120)"));
	}

	@Test
	public void equalTemperaturesShareTheMiddleBand() {
		// With no spread, all three points land at y 120, which is band 7; with three days, x
		// steps by 200.
		String drawn = draw(1, 4, 4, 4);
		assertTrue(drawn.contains("point_night at (94,120)"));
		assertTrue(drawn.contains("point_night at (494,120)"));
	}
}
