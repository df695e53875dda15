/*
 * Checks that location listening follows the main activity's life cycle and its fixes by counting
 * the requests that Robolectric's LocationManager shadow holds for the network and GPS providers;
 * 2 means one on each.
 */
package com.BELDEREX.meoweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MySingletonTest extends AppTest {

	private int listeners() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		return shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size()
				+ shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size();
	}

	@Test
	public void listensWhileStartedAndAgainAMinuteAfterEachFix() {
		ActivityController<MeoWeatherActivity> main = Robolectric.buildActivity(MeoWeatherActivity.class).setup();
		assertEquals(2, listeners());
		// Pausing drops both listeners, and resuming registers them again.
		main.pause();
		assertEquals(0, listeners());
		main.stop().restart().start().resume();
		assertEquals(2, listeners());

		// A fix stops listening and queues one task; both listeners return after 60 seconds of
		// main-looper time.
		fix(55.75, 37.62);
		assertEquals(0, listeners());
		assertEquals(1, tasks.runAll());
		idle();
		shadowOf(main.get().getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertEquals(2, listeners());
		// only the first fix reaches the main screen; the map reads the latest
		fix(48.86, 2.35);
		// The second fix queues no task, yet the singleton still takes its coordinates.
		assertEquals(0, tasks.runAll());
		assertEquals(48.86, MySingleton.getInstance(main.get()).getLat(), 1e-9);
		assertEquals(2.35, MySingleton.getInstance(main.get()).getLon(), 1e-9);
	}
}
