/*
 * Drives MeoWeatherActivity under Robolectric and checks what it shows against the forecast
 * server's own XML. That XML is read separately through weatherXml and reading, so the expected
 * numbers come from the same answer the app parsed rather than from fixed values. Most tests build
 * the activity, send a location with fix() and let the app's AsyncTasks finish with finishTasks()
 * before looking at views, because the weather pages exist only after that fetch completes.
 * Preferences written before start(), such as stored cities or unit choices, steer what the
 * activity loads. City and day pages are found among pager children by their text, since MyAdapter
 * orders children by falling page number rather than by position.
 */
package com.BELDEREX.meoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.meowether.classes.MyItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MeoWeatherActivityTest extends AppTest {

	/**
	 * Set by start(), or directly by tests that keep the ActivityController, so every helper below
	 * reads from whichever instance the test is driving.
	 */
	MeoWeatherActivity activity;

	/**
	 * setup() takes the activity through create, start and resume, so the work done in onCreate
	 * and onStart has already run when this returns.
	 */
	private MeoWeatherActivity start() {
		activity = Robolectric.buildActivity(MeoWeatherActivity.class).setup().get();
		return activity;
	}

	/**
	 * Searches only inside the given parent, which is needed because every pager page holds views
	 * with the same ids; text(int) below searches the whole window and finds the first match.
	 */
	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Gives the resource id the shadowed drawable was created from, so icons can be compared with
	 * R.drawable constants or with ids looked up by name.
	 */
	private int icon(View parent, int id) {
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * getIdentifier returns 0 for an unknown name, so a wrong icon name makes the comparison fail
	 * instead of throwing.
	 */
	private int drawable(String name) {
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	private ViewPager pager(int id) {
		return (ViewPager) activity.findViewById(id);
	}

	/** The city page of that name, or null. */
	private View cityPage(String name) {
		// Only children the pager currently holds are checked, so a city page it has not
		// instantiated yet, or has destroyed, gives null.
		ViewPager cities = pager(R.id.cityPager);
		for (int i = 0; i < cities.getChildCount(); i++) {
			if (name.equals(text(cities.getChildAt(i), R.id.city_name_text))) {
				return cities.getChildAt(i);
			}
		}
		return null;
	}

	/** The day page, among the pager's children, that shows today plus that many days. */
	private View dayPage(int days) {
		// Matches the "dd MMMM" date text for the current clock and locale; for example, days = 1
		// looks for tomorrow's date. A page outside the pager's offscreen range is not a child, so
		// it gives null.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_YEAR, days);
		ViewPager pager = pager(R.id.weatherPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (DateFormat.format("dd MMMM", date).toString().equals(text(page, R.id.weather_day_of_month))) {
				return page;
			}
		}
		return null;
	}


	/**
	 * Two down/up pairs with zero event times, dispatched straight to the click area; the
	 * coordinates only need to fall inside that view.
	 */
	private void doubleTap() {
		View area = activity.findViewById(R.id.frameLayoutClick);
		for (int i = 0; i < 2; i++) {
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		}
	}

	/** A temperature as the app shows it: signed, but a plain 0. */
	private String temperature(int degrees) {
		// For example 5 gives "+5" and -3 gives "-3", while 0 gives "0", because %+d would have
		// printed "+0".
		return degrees == 0 ? "0" : String.format("%+d", degrees);
	}

	@Test
	public void startOnlineShowsSplashAndLoadsTheBanner() {
		start();
		// The splash and progress bar stay up because no location has been delivered yet, so no
		// weather fetch has run.
		assertEquals(View.VISIBLE, visibility(R.id.splash));
		assertEquals(View.VISIBLE, visibility(R.id.progressBar));
		WebView banner = (WebView) activity.findViewById(R.id.banner_image);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("http://ads.example/banner_android.html", shadowOf(banner).getLastLoadedUrl());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void startOfflineHidesSplashAndSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the activity treats the device as offline from its very first
		// lifecycle call.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals(View.INVISIBLE, visibility(R.id.splash));
		assertEquals(View.INVISIBLE, visibility(R.id.progressBar));
		// When offline, nothing at all is loaded into the banner.
		assertNull(shadowOf((WebView) activity.findViewById(R.id.banner_image)).getLastLoadedUrl());
		// once from onCreate and once from onStart
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Cannot connect to the Internet.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstFixStoresThePlaceAndShowsItsWeather() throws Exception {
		start();
		// Before any location has arrived, the add button starts nothing; the same click at the
		// end of the test, once the weather is shown, starts MyMapActivity.
		activity.findViewById(R.id.add_button).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		fix(55.75, 37.62);
		finishTasks();
		// With no stored cities, the first location becomes slot 0 with placeholder name and
		// country, and its coordinates are stored as the strings "55.75" and "37.62".
		assertEquals(1, prefs().getInt("CITY_COUNT", 0));
		assertEquals("Current City", prefs().getString("CITY_NAME0", null));
		assertEquals("Current Country", prefs().getString("CITY_COUNTRY0", null));
		assertEquals("55.75", prefs().getString("LAT0", null));
		assertEquals("37.62", prefs().getString("LON0", null));
		assertEquals(View.INVISIBLE, visibility(R.id.splash));
		assertEquals(View.INVISIBLE, visibility(R.id.progressBar));

		// A single city page shows neither arrow, since there is no neighbour on either side to
		// swipe to.
		View cityPage = pager(R.id.cityPager).getChildAt(0);
		assertEquals(1, pager(R.id.cityPager).getAdapter().getCount());
		assertEquals("Current City", text(cityPage, R.id.city_name_text));
		assertEquals(View.INVISIBLE, cityPage.findViewById(R.id.arrowLeft).getVisibility());
		assertEquals(View.INVISIBLE, cityPage.findViewById(R.id.arrowRight).getVisibility());

		// The server is asked for the same coordinates; item 0 of its answer holds the current
		// readings.
		String xml = weatherXml(55.75, 37.62);
		int temp = reading(xml, 0, "temp value");
		int speed = reading(xml, 0, "speed");
		int direct = reading(xml, 0, "direct");
		assertEquals(temperature(temp), text(R.id.textViewTemperature_now));
		assertEquals("°C", text(R.id.textViewF_now));
		// Feels-like is recomputed with the activity's own formula from temperature, pressure and
		// speed, so this checks the wiring; the formula itself is checked in
		// unitsWindSectorsAndFeelsLike.
		int feels = activity.CalculateFeelLike(temp, reading(xml, 0, "press value"), speed);
		assertEquals("Feels like " + temperature(feels) + "°C", text(R.id.feelLike_now));
		assertEquals("Wind:", text(R.id.windTextView_now));
		String direction = activity.CalcWindDirection(direct);
		assertEquals(direction + ", " + speed + " km/h", text(R.id.windDirectionTextView_now));
		// The wind icon is "i" plus the sector in lower case; for example, sector "NE" gives the
		// drawable named "ine".
		assertEquals(drawable("i" + direction.toLowerCase()), icon(activity.getWindow().getDecorView(), R.id.windImage_now));
		assertEquals("Humidity: " + reading(xml, 0, "humanity value") + "%", text(R.id.humidity_now));
		// Mode 2 lets the activity choose between the day and night icon itself;
		// iconFollowsCodeAndSunAndFallsBack checks that choice.
		assertEquals(activity.FindImageWeatherByCode(reading(xml, 0, "weathercode value"), 2),
				icon(activity.getWindow().getDecorView(), R.id.weather_icon_now));

		assertEquals(6, pager(R.id.weatherPager).getAdapter().getCount());
		// Child 1 is page 0 (today), because with page 0 current MyAdapter puts page 1 first and
		// page 0 second.
		View today = pager(R.id.weatherPager).getChildAt(1);
		assertEquals(DateFormat.format("EEEE", Calendar.getInstance()).toString(), text(today, R.id.weather_week_day));
		assertEquals(DateFormat.format("dd MMMM", Calendar.getInstance()).toString(), text(today, R.id.weather_day_of_month));
		// Day n uses item 2n+1 for the day and item 2n+2 for the night, so today reads items 1 and
		// 2.
		int dayTemp = reading(xml, 1, "temp value");
		assertEquals(temperature(dayTemp), text(today, R.id.textViewTemperature_day));
		assertEquals(drawable("i" + reading(xml, 1, "weathercode value") + "d"), icon(today, R.id.weather_icon_day));
		assertEquals(drawable("i" + reading(xml, 2, "weathercode value") + "n"), icon(today, R.id.weather_icon_night));
		assertEquals("Humidity: " + reading(xml, 2, "humanity value") + "%", text(today, R.id.humidity_night));

		// The strip's sixth column is today plus five days, so its night temperature is item 12
		// and its day icon is item 11.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DAY_OF_YEAR, 5);
		assertEquals(DateFormat.format("dd MMM", last).toString(), text(R.id.textView6));
		int lastNight = reading(xml, 12, "temp value");
		assertEquals(temperature(lastNight) + "°C", text(R.id.textViewNightTemp6));
		assertEquals(drawable("i" + reading(xml, 11, "weathercode value") + "d"),
				icon(activity.getWindow().getDecorView(), R.id.imageViewDay6));

		activity.findViewById(R.id.add_button).performClick();
		assertEquals(MyMapActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fixWithStoredCitiesShowsEachUnderItsNameAndSwipingShowsItsWeather() throws Exception {
		// Paris is stored in slot 0 and Tokyo in slot 1. The location (10, 10) adds no city, as
		// CITY_COUNT stays 2.
		storeCities("Paris", "France", "48.86", "2.35", "Tokyo", "Japan", "35.68", "139.69");
		start();
		fix(10, 10);
		finishTasks();
		assertEquals(2, prefs().getInt("CITY_COUNT", 0));
		ViewPager cities = pager(R.id.cityPager);
		assertEquals(2, cities.getAdapter().getCount());
		View paris = cityPage("Paris");
		View tokyo = cityPage("Tokyo");
		// Arrows point only toward neighbours: the first page has no left arrow and the last has
		// no right one.
		assertEquals(View.INVISIBLE, paris.findViewById(R.id.arrowLeft).getVisibility());
		assertEquals(View.VISIBLE, paris.findViewById(R.id.arrowRight).getVisibility());
		assertEquals(View.VISIBLE, tokyo.findViewById(R.id.arrowLeft).getVisibility());
		assertEquals(View.INVISIBLE, tokyo.findViewById(R.id.arrowRight).getVisibility());

		int parisNow = reading(weatherXml(48.86, 2.35), 0, "temp value");
		assertEquals(temperature(parisNow), text(R.id.textViewTemperature_now));
		// Swipes to Tokyo; idling 450 ms lets the delayed main-thread work after a page change run
		// before the readings are compared.
		cities.setCurrentItem(1);
		shadowOf(activity.getMainLooper()).idleFor(450, TimeUnit.MILLISECONDS);
		String xml = weatherXml(35.68, 139.69);
		int tokyoNow = reading(xml, 0, "temp value");
		assertEquals(temperature(tokyoNow), text(R.id.textViewTemperature_now));
		int tokyoDay = reading(xml, 1, "temp value");
		// After the switch, today's day page and the strip's first column both show Tokyo's item 1
		// temperature.
		assertEquals(temperature(tokyoDay), text(dayPage(0), R.id.textViewTemperature_day));
		assertEquals(temperature(tokyoDay) + "°C", text(R.id.textViewDayTemp1));
	}

	/** A first fix whose weather fetch finds the forecast service down. */
	private void fixWithTheServiceDown() throws Exception {
		// Works only when these tests started the server themselves; if one was already running,
		// service is null and cannot be stopped from here.
		assertNotNull("stop the forecast stand-in that runs outside the tests", service);
		service.stop(0);
		try {
			fix(55.75, 37.62);
			finishTasks();
		} finally {
			// Restarted in finally so that a failing step inside still leaves the server up for
			// later tests, which share this static field.
			service = forecast.ForecastServer.start(80);
		}
	}

	@Test
	public void fetchWithoutAnswerHidesSplashAndTriesAgainTenSecondsLater() throws Exception {
		start();
		fixWithTheServiceDown();
		assertEquals(View.INVISIBLE, visibility(R.id.splash));
		assertEquals(View.INVISIBLE, visibility(R.id.progressBar));
		assertEquals(View.INVISIBLE, visibility(R.id.banner_image));
		// With no answer from the fetch, the city pager gets no adapter at all.
		assertNull(pager(R.id.cityPager).getAdapter());
		// The retry is posted ten seconds ahead. Advancing the looper by that much shows the
		// offline toast and queues a new fetch, which finishTasks then runs against the restarted
		// server.
		shadowOf(activity.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals("Cannot connect to the Internet.", ShadowToast.getTextOfLatestToast());
		finishTasks();
		assertEquals(1, pager(R.id.cityPager).getAdapter().getCount());
		assertEquals(View.VISIBLE, visibility(R.id.banner_image));
	}

	@Test
	public void closingTheScreenDropsThePendingRetry() throws Exception {
		// The controller is kept so the activity can be destroyed while its retry is still
		// pending.
		ActivityController<MeoWeatherActivity> main = Robolectric.buildActivity(MeoWeatherActivity.class).setup();
		activity = main.get();
		fixWithTheServiceDown();
		main.pause().stop().destroy();
		// Once the activity is destroyed, ten seconds pass with no toast and no queued task, so
		// the pending retry was removed along with the screen.
		shadowOf(activity.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(0, tasks.runAll());
	}

	@Test
	public void doubleTapSwitchesToFiveDaysAndBack() {
		start();
		fix(55.75, 37.62);
		finishTasks();
		doubleTap();
		// After the first double tap, the five-day frame shows at once and today's day page hides
		// its details while the next page keeps them; two seconds later the one-day frame is
		// hidden.
		assertEquals(View.VISIBLE, visibility(R.id.frameLayoutFive));
		assertEquals(View.INVISIBLE, dayPage(0).findViewById(R.id.weather_icon_day).getVisibility());
		assertEquals(View.INVISIBLE, dayPage(0).findViewById(R.id.linearLayoutTemperature_night).getVisibility());
		assertEquals(View.VISIBLE, dayPage(1).findViewById(R.id.weather_icon_day).getVisibility());
		shadowOf(activity.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, visibility(R.id.frameLayoutOne));
		assertEquals(View.VISIBLE, visibility(R.id.mySurfaceViewDay));

		// The second double tap reverses this: the one-day frame is back at once, and two seconds
		// later the five-day frame is hidden and today's page is fully visible again.
		doubleTap();
		assertEquals(View.VISIBLE, visibility(R.id.frameLayoutOne));
		assertEquals(View.INVISIBLE, visibility(R.id.mySurfaceViewNight));
		shadowOf(activity.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, visibility(R.id.frameLayoutFive));
		assertEquals(View.VISIBLE, dayPage(0).findViewById(R.id.weather_icon_day).getVisibility());
		assertEquals(View.VISIBLE, dayPage(0).findViewById(R.id.weather_day_of_month).getVisibility());

		// on the last day page, that page is the one that gives way
		pager(R.id.weatherPager).setCurrentItem(5, false);
		idle();
		doubleTap();
		assertEquals(View.INVISIBLE, dayPage(5).findViewById(R.id.weather_icon_night).getVisibility());
		assertEquals(View.VISIBLE, dayPage(4).findViewById(R.id.weather_icon_night).getVisibility());
	}

	@Test
	public void chosenUnitsApplyToEveryReading() throws Exception {
		// Value 1 for both keys selects Fahrenheit and mph, as the asserted labels show.
		prefs().edit().putInt("TEMPERATURE", 1).putInt("WIND_SPEED", 1).commit();
		start();
		fix(55.75, 37.62);
		finishTasks();
		String xml = weatherXml(55.75, 37.62);
		int temp = activity.CtoF(reading(xml, 0, "temp value"));
		assertEquals(temperature(temp), text(R.id.textViewTemperature_now));
		assertEquals("°F", text(R.id.textViewF_now));
		// Feels-like is computed from the raw Celsius and km/h readings and only then converted.
		int feels = activity.CtoF(activity.CalculateFeelLike(reading(xml, 0, "temp value"),
				reading(xml, 0, "press value"), reading(xml, 0, "speed")));
		assertEquals("Feels like " + temperature(feels) + "°F", text(R.id.feelLike_now));
		// Only the speed suffix is compared here, because the direction before it is checked in
		// another test.
		assertTrue(text(R.id.windDirectionTextView_now).endsWith(
				", " + activity.KMtoM(reading(xml, 0, "speed")) + " mph"));
		// Item 2 is tonight, so today's night reading and the strip's first night column must both
		// show its converted value.
		int night = activity.CtoF(reading(xml, 2, "temp value"));
		assertEquals(temperature(night), text(dayPage(0), R.id.textViewTemperature_night));
		assertTrue(text(dayPage(0), R.id.windDirectionTextView_day).endsWith(
				", " + activity.KMtoM(reading(xml, 1, "speed")) + " mph"));
		assertEquals(temperature(night) + "°F", text(R.id.textViewNightTemp1));
	}

	@Test
	public void buttonsAndKeysOpenTheOtherScreensAndBackCloses() {
		start();
		fix(55.75, 37.62);
		finishTasks();
		activity.findViewById(R.id.options_button).performClick();
		assertEquals(MyOptionsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The Menu key opens options just as the options button does, and Back finishes the
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(MyOptionsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backFromMapFetchesTheAddedCityAndBackFromOptionsDropsTheDeletedOne() {
		ActivityController<MeoWeatherActivity> main = Robolectric.buildActivity(MeoWeatherActivity.class).setup();
		activity = main.get();
		fix(55.75, 37.62);
		finishTasks();
		activity.findViewById(R.id.add_button).performClick();
		// The main screen is paused and stopped by hand while the map runs, then restarted, so the
		// restart path has to reload the cities from preferences.
		main.pause().stop();
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
		EditText search = (EditText) map.findViewById(R.id.city_find_edittext);
		search.setText("Tokyo");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		finishTasks();
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		((MyItemizedOverlay) mapView.getOverlays().get(0)).onTap(0);
		mapView.findViewById(R.id.balloon_add).performClick();
		map.finish();
		main.restart().start().resume();
		// Coming back from the map starts a fetch for the added city, which finishTasks runs so
		// that Tokyo's page exists.
		finishTasks();
		ViewPager cities = pager(R.id.cityPager);
		assertEquals(2, cities.getAdapter().getCount());
		assertNotNull(cityPage("Tokyo"));

		activity.findViewById(R.id.options_button).performClick();
		main.pause().stop();
		MyOptionsActivity options = Robolectric.buildActivity(MyOptionsActivity.class).setup().get();
		idle();
		// Row 0's delete button removes the first city; back on the main screen only idle() is
		// needed, with no fetch, and Tokyo becomes the only page.
		options.getListView().getChildAt(0).findViewById(R.id.imageButton).performClick();
		options.finish();
		main.restart().start().resume();
		idle();
		assertEquals(1, pager(R.id.cityPager).getAdapter().getCount());
		assertEquals("Tokyo", text(pager(R.id.cityPager).getChildAt(0), R.id.city_name_text));
	}

	@Test
	public void deletingACityBeforeTheWeatherArrivesIsKept() {
		storeCities("Paris", "France", "48.86", "2.35", "Tokyo", "Japan", "35.68", "139.69");
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		MyOptionsActivity options = Robolectric.buildActivity(MyOptionsActivity.class).setup().get();
		idle();
		// Paris is deleted through options before any weather has been fetched, and the later
		// fetch must not bring it back.
		options.getListView().getChildAt(0).findViewById(R.id.imageButton).performClick();
		fix(55.75, 37.62);
		finishTasks();
		assertEquals(1, pager(R.id.cityPager).getAdapter().getCount());
		assertNotNull(cityPage("Tokyo"));
	}

	@Test
	public void screensOpenWhenTheAppTargetsNougat() {
		// With the target set to N, the test passes if starting the three screens and tapping a
		// map pin throw nothing.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		start();
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
		((MyItemizedOverlay) ((MapView) map.findViewById(R.id.mapView)).getOverlays().get(0)).onTap(0);
		Robolectric.buildActivity(MyOptionsActivity.class).setup();
	}

	@Test
	public void bannerClickThroughOpensTheBrowserAtItsDestination() {
		start();
		WebView banner = (WebView) activity.findViewById(R.id.banner_image);
		WebViewClient client = banner.getWebViewClient();
		// After a touch, five loads of a click URL open a browser at the address in its dest
		// parameter, while the banner keeps the page it had loaded.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		for (int i = 0; i < 5; i++) {
			client.onLoadResource(banner, "http://ads.example/click?id=7&dest=https://shop.example/offer");
		}
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://shop.example/offer", browser.getDataString());
		assertEquals("http://ads.example/banner_android.html", shadowOf(banner).getLastLoadedUrl());

		// A javascript: destination opens no activity.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		for (int i = 0; i < 5; i++) {
			client.onLoadResource(banner, "http://ads.example/click?dest=javascript:alert(1)");
		}
		assertNull(shadowOf(activity).getNextStartedActivity());

		// untouched, every five resources reload the banner once, and the count starts again
		for (int i = 0; i < 5; i++) {
			client.onLoadResource(banner, "http://ads.example/image.png");
		}
		// After this new page, a sixth resource load must not reload the banner, so the last URL
		// stays the new page.
		banner.loadUrl("http://ads.example/next.html");
		client.onLoadResource(banner, "http://ads.example/image.png");
		assertEquals("http://ads.example/next.html", shadowOf(banner).getLastLoadedUrl());
	}

	@Test
	public void unitsWindSectorsAndFeelsLike() {
		start();
		// Rounding shows in these cases: CtoF(1) is 33.8, which becomes 34, and KMtoM(16) is 9.94,
		// which becomes 10.
		assertEquals(-40, activity.CtoF(-40));
		assertEquals(212, activity.CtoF(100));
		assertEquals(34, activity.CtoF(1));
		assertEquals(10, activity.KMtoM(16));
		assertEquals(0, activity.KMtoM(0));
		// Boundary pairs for each 45-degree sector: 22 is still N and 23 is NE, and so on up to
		// 337 for NW and 338 for N; 360 wraps back to N.
		int[] angles = {0, 22, 23, 67, 68, 112, 113, 157, 158, 202, 203, 247, 248, 292, 293, 337, 338, 360};
		String[] sectors = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "SW", "SW", "W", "W",
				"NW", "NW", "N", "N"};
		for (int i = 0; i < angles.length; i++) {
			assertEquals(String.valueOf(angles[i]), sectors[i], activity.CalcWindDirection(angles[i]));
		}
		// -2.7 + 1.04 * 20 + 2 * 0.75 - 0.65 * 0.01 * 60 = 19.21
		assertEquals(19, activity.CalculateFeelLike(20, 750, 10));
		assertEquals(-7, activity.CalculateFeelLike(-5, 740, 20));
	}

	@Test
	public void iconFollowsCodeAndSunAndFallsBack() throws Exception {
		start();
		fix(55.75, 37.62);
		finishTasks();
		// Mode 0 forces the day icon and mode 1 the night icon; an unknown code such as 999 falls
		// back to i260d even in night mode.
		assertEquals(R.drawable.i113d, activity.FindImageWeatherByCode(113, 0));
		assertEquals(R.drawable.i395n, activity.FindImageWeatherByCode(395, 1));
		assertEquals(R.drawable.i260d, activity.FindImageWeatherByCode(999, 1));
		String xml = weatherXml(55.75, 37.62);
		java.util.regex.Matcher sun = java.util.regex.Pattern.compile("rice=\"(\\d+)\" set=\"(\\d+)\"").matcher(xml);
		sun.find();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The day icon is expected from the sunrise hour up to, but not including, the sunset
		// value plus 12, read from the first rice/set pair in the answer.
		boolean day = hour >= Integer.parseInt(sun.group(1)) && hour < Integer.parseInt(sun.group(2)) + 12;
		assertEquals(day ? R.drawable.i176d : R.drawable.i176n, activity.FindImageWeatherByCode(176, 2));
	}
}
