/*
 * Tests MyMapActivity: where the map opens, how a city search fills its overlays, what the balloon
 * shows and when the add button writes a city into the numbered preference slots. The red pin for
 * the stored or current place is the last overlay in the list, and after a search overlay 0 holds
 * the results, so the helpers pick pins by position. search() types a query, fires the IME search
 * action and runs the app's AsyncTasks to the end, so the results are on the map when it returns.
 * Cities are stored with storeCities() before open(), because the activity reads them when it is
 * created.
 */
package com.BELDEREX.meoweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.BELDEREX.meowether.classes.MyItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

public class MyMapActivityTest extends AppTest {

	MyMapActivity map;

	private MyMapActivity open() {
		map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
		return map;
	}

	private MapView mapView() {
		return (MapView) map.findViewById(R.id.mapView);
	}

	private MyItemizedOverlay overlay(int index) {
		return (MyItemizedOverlay) mapView().getOverlays().get(index);
	}

	/**
	 * Taken from the end of the list, so it works whether or not search results sit before it.
	 */
	private MyItemizedOverlay redPin() {
		List<?> overlays = mapView().getOverlays();
		return (MyItemizedOverlay) overlays.get(overlays.size() - 1);
	}

	/**
	 * Balloon views are children of the MapView, so their ids are looked up there rather than in
	 * the activity.
	 */
	private String balloon(int id) {
		return ((TextView) mapView().findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return mapView().findViewById(id).getVisibility();
	}

	private void search(String city) {
		EditText edit = (EditText) map.findViewById(R.id.city_find_edittext);
		edit.setText(city);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		finishTasks();
	}

	@Test
	public void opensOnStoredCityZeroAsTheRedPin() {
		storeCities("Paris", "France", "48.86", "2.35");
		open();
		assertEquals(1, redPin().size());
		// The centre is in microdegrees, so 48.86 becomes 48860000; a single place is shown at
		// zoom level 8.
		assertEquals(48860000, mapView().getMapCenter().getLatitudeE6());
		assertEquals(2350000, mapView().getMapCenter().getLongitudeE6());
		assertEquals(8, mapView().getZoomLevel());
		redPin().onTap(0);
		assertEquals("Paris", balloon(R.id.balloon_item_title));
		assertEquals("France", balloon(R.id.balloon_item_snippet));
		// The balloon of a city already stored has no add button.
		assertEquals(View.INVISIBLE, visibility(R.id.balloon_add));
	}

	@Test
	public void opensOnUnknownCityAtZeroWhenNoneIsStored() {
		// With nothing stored, the red pin sits at 0,0 as Unknown City, and it can be added.
		open();
		assertEquals(0, mapView().getMapCenter().getLatitudeE6());
		redPin().onTap(0);
		assertEquals("Unknown City", balloon(R.id.balloon_item_title));
		assertEquals(View.VISIBLE, visibility(R.id.balloon_add));
	}

	@Test
	public void searchShowsTheResultsAsGreenPinsBesideTheRedOne() {
		storeCities("Tokyo", "Japan", "35.68", "139.69");
		open();
		search("paris");
		assertEquals(2, mapView().getOverlays().size());
		assertEquals(2, overlay(0).size());
		assertEquals(1, redPin().size());
		// the box of Paris (France), Paris (United States) and Tokyo
		assertEquals((48860000 + 33660000) / 2, mapView().getMapCenter().getLatitudeE6());
		assertEquals((139690000 - 95560000) / 2, mapView().getMapCenter().getLongitudeE6());
		assertTrue(mapView().getZoomLevel() < 8);
		overlay(0).onTap(1);
		assertEquals("Paris", balloon(R.id.balloon_item_title));
		assertEquals("United States", balloon(R.id.balloon_item_snippet));
	}

	@Test
	public void searchRejectsEmptyOrForeignInputAndSaysWhenNothingMatches() {
		open();
		// A blank query, non-English letters and an unmatched name each give their own toast and
		// leave only the red pin on the map.
		search(" ");
		assertEquals("Enter city for request", ShadowToast.getTextOfLatestToast());
		search("São Paulo");
		assertEquals("City must contains only english letters", ShadowToast.getTextOfLatestToast());
		search("Atlantis");
		assertEquals("No results at the request", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mapView().getOverlays().size());
	}

	@Test
	public void tapOnTheBalloonOrTheMapHidesIt() {
		open();
		search("London");
		overlay(0).onTap(0);
		// The balloon is the MapView's first child and is reused from one tap to the next.
		View balloon = mapView().getChildAt(0);
		assertEquals(View.VISIBLE, balloon.getVisibility());
		assertEquals("London", balloon(R.id.balloon_item_title));
		// A touch anywhere on the map hides the balloon; so does a tap on its inner layout whose
		// down and up events land close together.
		mapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertEquals(View.GONE, balloon.getVisibility());

		overlay(0).onTap(1);
		assertEquals(View.VISIBLE, balloon.getVisibility());
		assertEquals("Canada", balloon(R.id.balloon_item_snippet));
		View inner = mapView().findViewById(R.id.balloon_inner_layout);
		inner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		inner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 8, 7, 0));
		assertEquals(View.GONE, balloon.getVisibility());
	}

	@Test
	public void addButtonStoresTheCityInTheNextSlotUpToThree() {
		// The stored name is upper case and the country lower case, yet the Paris result still
		// counts as stored, so the match ignores case.
		storeCities("PARIS", "france", "48.86", "2.35");
		open();
		search("Paris");
		overlay(0).onTap(0);
		assertEquals("Paris", balloon(R.id.balloon_item_title));
		assertEquals(View.INVISIBLE, visibility(R.id.balloon_add));
		search("Tokyo");
		overlay(0).onTap(0);
		assertEquals(View.VISIBLE, visibility(R.id.balloon_add));
		// Adding writes the next free slot, slot 1 here; CHANGE is false after this add and true
		// after the third city.
		mapView().findViewById(R.id.balloon_add).performClick();
		assertEquals(2, prefs().getInt("CITY_COUNT", 0));
		assertEquals("Tokyo", prefs().getString("CITY_NAME1", null));
		assertEquals("Japan", prefs().getString("CITY_COUNTRY1", null));
		assertEquals("35.68", prefs().getString("LAT1", null));
		assertEquals("139.69", prefs().getString("LON1", null));
		assertFalse(prefs().getBoolean("CHANGE", true));
		assertEquals(View.INVISIBLE, visibility(R.id.balloon_add));
		// a stored city shows no add button
		overlay(0).onTap(0);
		assertEquals(View.INVISIBLE, visibility(R.id.balloon_add));

		search("Berlin");
		overlay(0).onTap(0);
		mapView().findViewById(R.id.balloon_add).performClick();
		assertEquals(3, prefs().getInt("CITY_COUNT", 0));
		assertTrue(prefs().getBoolean("CHANGE", false));
		// A fourth city is refused with a toast and the count stays at 3.
		search("Rome");
		overlay(0).onTap(0);
		mapView().findViewById(R.id.balloon_add).performClick();
		assertEquals(3, prefs().getInt("CITY_COUNT", 0));
		assertEquals("Cannot add more then 3 cities. Delete city in options", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customLocationPutsTheCurrentPlaceIntoSlotZero() {
		// The singleton's location manager must be started before fix(), so that the
		// custom-location box has a current place to show.
		MySingleton.getInstance(RuntimeEnvironment.getApplication()).StartLocationManager();
		fix(59.94, 30.31);
		storeCities("Paris", "France", "48.86", "2.35", "Tokyo", "Japan", "35.68", "139.69");
		open();
		CheckBox custom = (CheckBox) map.findViewById(R.id.custom_location_check);
		// Ticking the box moves the red pin to the current place, and unticking it returns the pin
		// to stored slot 0.
		custom.setChecked(true);
		assertEquals(59940000, mapView().getMapCenter().getLatitudeE6());
		custom.setChecked(false);
		assertEquals(48860000, mapView().getMapCenter().getLatitudeE6());
		redPin().onTap(0);
		assertEquals("Paris", balloon(R.id.balloon_item_title));
		search("London");
		// Ticked after a search, the red pin is the current place, shown as Unknown City. Adding
		// it puts it in slot 0 and shifts Paris and Tokyo to slots 1 and 2.
		custom.setChecked(true);
		redPin().onTap(0);
		assertEquals("Unknown City", balloon(R.id.balloon_item_title));
		mapView().findViewById(R.id.balloon_add).performClick();
		assertEquals(3, prefs().getInt("CITY_COUNT", 0));
		assertEquals("Unknown City", prefs().getString("CITY_NAME0", null));
		assertEquals("59.94", prefs().getString("LAT0", null));
		assertEquals("Paris", prefs().getString("CITY_NAME1", null));
		assertEquals("Tokyo", prefs().getString("CITY_NAME2", null));
		assertEquals("139.69", prefs().getString("LON2", null));

		// With three cities stored, adding the current place replaces Paris in slot 0 and Tokyo
		// moves to slot 1; the toast names both cities in upper case.
		storeCities("Paris", "France", "48.86", "2.35", "Tokyo", "Japan", "35.68", "139.69",
				"Rome", "Italy", "41.90", "12.50");
		redPin().onTap(0);
		mapView().findViewById(R.id.balloon_add).performClick();
		assertEquals("City PARIS replaced by UNKNOWN CITY", ShadowToast.getTextOfLatestToast());
		assertEquals(3, prefs().getInt("CITY_COUNT", 0));
		assertEquals("Unknown City", prefs().getString("CITY_NAME0", null));
		assertEquals("Tokyo", prefs().getString("CITY_NAME1", null));
		// unticked after a search, the red pin is the place just stored in slot 0
		custom.setChecked(false);
		redPin().onTap(0);
		assertEquals(prefs().getString("CITY_NAME0", null), balloon(R.id.balloon_item_title));
		assertEquals(prefs().getString("CITY_COUNTRY0", null), balloon(R.id.balloon_item_snippet));
	}

	/** A geocoder whose answer names a country but no locality. */
	@Implements(Geocoder.class)
	public static class CountryOnlyGeocoder {
		/**
		 * Replaces Geocoder.getFromLocation for the test below and ignores the coordinates and the
		 * maximum count.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address address = new Address(Locale.ENGLISH);
			address.setCountryName("Russia");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = CountryOnlyGeocoder.class)
	public void customLocationWithoutALocalityIsAnUnknownCity() {
		MySingleton.getInstance(RuntimeEnvironment.getApplication()).StartLocationManager();
		fix(59.94, 30.31);
		storeCities("Paris", "France", "48.86", "2.35", "Tokyo", "Japan", "35.68", "139.69",
				"Rome", "Italy", "41.90", "12.50");
		open();
		((CheckBox) map.findViewById(R.id.custom_location_check)).setChecked(true);
		redPin().onTap(0);
		assertEquals("Unknown City", balloon(R.id.balloon_item_title));
		mapView().findViewById(R.id.balloon_add).performClick();
		assertEquals("City PARIS replaced by UNKNOWN CITY", ShadowToast.getTextOfLatestToast());
		assertEquals("Unknown City", prefs().getString("CITY_NAME0", null));
		assertEquals("Russia", prefs().getString("CITY_COUNTRY0", null));
	}

	@Test
	public void forecastButtonAndBackCloseTheMapAndMenuOpensOptions() {
		// The controller is kept so the map can be sent through a pause-to-resume cycle, as on
		// return from options.
		ActivityController<MyMapActivity> controller = Robolectric.buildActivity(MyMapActivity.class).setup();
		map = controller.get();
		search("paris");
		map.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(MyOptionsActivity.class.getName(),
				shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		// back from options, the map holds the red pin alone
		controller.pause().stop().restart().start().resume();
		// On return, the search results are gone and only the red pin is left.
		assertEquals(1, mapView().getOverlays().size());
		assertEquals(1, redPin().size());
		assertFalse(map.isFinishing());
		// The forecast button and Back both finish the map; Back is checked on a freshly opened
		// one.
		map.findViewById(R.id.forecast_button_map).performClick();
		assertTrue(map.isFinishing());
		open();
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(map.isFinishing());
	}

	@Test
	public void cityNamesAreEnglishLettersAndSpaces() {
		// Only English letters and spaces pass, so an accented letter, a digit, a hyphen or an
		// empty string fails.
		assertTrue(MyMapActivity.isValid("New York"));
		assertTrue(MyMapActivity.isValid("paris"));
		assertFalse(MyMapActivity.isValid("São Paulo"));
		assertFalse(MyMapActivity.isValid("Paris2"));
		assertFalse(MyMapActivity.isValid("Saint-Denis"));
		assertFalse(MyMapActivity.isValid(""));
	}
}
