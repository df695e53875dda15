package com.BELDEREX.meoweather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.BELDEREX.meowether.classes.RequestCreater;
import com.sun.net.httpserver.HttpServer;

import forecast.ForecastServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app under Robolectric against the forecast service stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The stand-in these tests started, or null when one was already running. */
	static HttpServer service;
	private static boolean serviceChecked;
	PausedExecutorService tasks;

	@Before
	public void setUpApp() throws Exception {
		if (!serviceChecked) {
			service = ForecastServer.start(80);
			serviceChecked = true;
		}
		MySingleton.delete();
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void tearDownApp() {
		tasks.shutdownNow();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("meowetherPref",
				Context.MODE_PRIVATE);
	}

	static void storeCities(String... nameCountryLatLon) {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < nameCountryLatLon.length / 4; i++) {
			editor.putString("CITY_NAME" + i, nameCountryLatLon[4 * i]);
			editor.putString("CITY_COUNTRY" + i, nameCountryLatLon[4 * i + 1]);
			editor.putString("LAT" + i, nameCountryLatLon[4 * i + 2]);
			editor.putString("LON" + i, nameCountryLatLon[4 * i + 3]);
		}
		editor.putInt("CITY_COUNT", nameCountryLatLon.length / 4).commit();
	}

	/** Lets the app's own AsyncTasks run to the end, with the main looper idle after each. */
	void finishTasks() {
		idle();
		while (tasks.runAll() > 0) {
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivers a location fix through the LocationManager that MySingleton listens to. */
	static void fix(double lat, double lon) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
		idle();
	}

	/** The stand-in's answer for one place, read apart from the app. */
	static String weatherXml(double lat, double lon) throws IOException {
		URL url = new URL(RequestCreater.MakeWeatherXmlRequest(new double[][] {{lat, lon}}, 1));
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A reading of the given item: 0 is now, then a day and a night item per forecast day. */
	static int reading(String xml, int item, String attribute) {
		Matcher items = Pattern.compile("<item[^>]*>(.*?)</item>").matcher(xml);
		for (int i = 0; i <= item; i++) {
			items.find();
		}
		Matcher value = Pattern.compile(attribute + "=\"(-?\\d+)\"").matcher(items.group(1));
		value.find();
		return Integer.parseInt(value.group(1));
	}
}
