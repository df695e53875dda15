/*
 * Drives the options screen under Robolectric and checks it against the shared preferences. The
 * unit spinners show and store the TEMPERATURE and WIND_SPEED indices. Deleting a city row moves
 * the later city slots up and lowers CITY_COUNT, except that the last city stays. open() must run
 * before row() or delete(), since both read the options field it sets.
 */
package com.BELDEREX.meoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyOptionsActivityTest extends AppTest {

	MyOptionsActivity options;

	private MyOptionsActivity open() {
		options = Robolectric.buildActivity(MyOptionsActivity.class).setup().get();
		return options;
	}

	/**
	 * Reads the text of the row at position; getChildAt counts the list's child views, so position
	 * must be a row that is laid out.
	 */
	private String row(int position) {
		ListView list = options.getListView();
		idle();
		return ((TextView) list.getChildAt(position).findViewById(R.id.textView_city_item)).getText().toString();
	}

	private void delete(int position) {
		options.getListView().getChildAt(position).findViewById(R.id.imageButton).performClick();
		idle();
	}

	@Test
	public void spinnersShowTheStoredUnitsAndStoreANewPick() {
		// Index 1 is stored for both, so each spinner must show its second entry.
		prefs().edit().putInt("TEMPERATURE", 1).putInt("WIND_SPEED", 1).commit();
		open();
		Spinner temperature = (Spinner) options.findViewById(R.id.spinner_temperature);
		Spinner wind = (Spinner) options.findViewById(R.id.spinner_wind_speed);
		assertEquals("°F", ((TextView) temperature.getSelectedView()).getText().toString());
		assertEquals("Miles per hour", ((TextView) wind.getSelectedView()).getText().toString());
		temperature.setSelection(0);
		idle();
		// Each getInt default is the opposite of the expected value, so a missing key fails the
		// test instead of passing it.
		assertEquals(0, prefs().getInt("TEMPERATURE", 1));
		assertEquals(1, prefs().getInt("WIND_SPEED", 0));
		wind.setSelection(0);
		idle();
		assertEquals(0, prefs().getInt("WIND_SPEED", 1));
	}

	@Test
	public void deleteMovesTheLaterCitiesUpAndKeepsTheLastOne() {
		// Each city takes four strings (name, country, latitude, longitude); a row shows the name,
		// then the country in brackets.
		storeCities("Paris", "France", "48.86", "2.35", "Tokyo", "Japan", "35.68", "139.69",
				"Rome", "Italy", "41.90", "12.50");
		open();
		assertEquals(3, options.getListView().getCount());
		assertEquals("Paris\n(France)", row(0));
		assertEquals("Rome\n(Italy)", row(2));
		delete(0);
		assertEquals(2, prefs().getInt("CITY_COUNT", 0));
		assertEquals("Tokyo", prefs().getString("CITY_NAME0", null));
		assertEquals("Japan", prefs().getString("CITY_COUNTRY0", null));
		// Rome moves from slot 2 to slot 1.
		assertEquals("41.90", prefs().getString("LAT1", null));
		assertEquals("12.50", prefs().getString("LON1", null));
		assertFalse(prefs().getBoolean("CHANGE", true));
		assertEquals(2, options.getListView().getCount());
		assertEquals("Tokyo\n(Japan)", row(0));
		delete(1);
		assertEquals("Tokyo", prefs().getString("CITY_NAME0", null));
		// After deleting a row other than row 0, CHANGE reads true; deleting row 0 left it false.
		assertTrue(prefs().getBoolean("CHANGE", false));
		delete(0);
		// With one city left, the click only shows a toast, and the count and row stay as they
		// were.
		assertEquals("Cannot delete last city", ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs().getInt("CITY_COUNT", 0));
		assertEquals("Tokyo\n(Japan)", row(0));
	}

	@Test
	public void forecastButtonClosesOptions() {
		open();
		options.findViewById(R.id.forecast_button_option).performClick();
		assertTrue(options.isFinishing());
	}
}
