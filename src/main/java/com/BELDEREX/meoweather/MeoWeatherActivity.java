/*
 * Main weather screen. It keeps a list of saved cities, with their coordinates and names held in
 * the "meowetherPref" preferences, fetches their forecast through RequestCreater and myAsyncTask,
 * and draws the result into four places: a city pager, a current-conditions block, a pager with
 * one page per forecast day, and a compact multi-day strip. Location updates arrive through
 * OnChanged from MySingleton. On first run this stores city 0 and starts a fetch. The map and
 * options screens write preferences and set the "CHANGE" key, which onSharedPreferenceChanged
 * handles according to I_am. Every render method reads cities, currentCity and currentWeather, and
 * each one returns early until cities holds at least one entry. A double tap cross-fades between
 * the single-day and multi-day views, animating each multi-day widget from the screen position its
 * single-day counterpart had.
 */
package com.BELDEREX.meoweather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BELDEREX.meoweather.adapters.MyAdapter;
import com.BELDEREX.meoweather.interfaces.OnLocationChanged;
import com.BELDEREX.meoweather.tasks.AbstractAsyncRequestGet;
import com.BELDEREX.meowether.classes.CONST;
import com.BELDEREX.meowether.classes.City;
import com.BELDEREX.meowether.classes.DayWeather;
import com.BELDEREX.meowether.classes.MySurfaceView;
import com.BELDEREX.meowether.classes.RequestCreater;
import com.BELDEREX.meowether.classes.Weather;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One activity plays four roles: it handles button clicks, receives location callbacks, watches
 * its own preference file, and listens for the end of the view-switch animations.
 */
public class MeoWeatherActivity extends FragmentActivity implements OnClickListener,
		OnLocationChanged, OnSharedPreferenceChangeListener, AnimationListener {

	/**
	 * Row i holds {latitude, longitude} for city i, using the same index as the LAT{i}/LON{i}
	 * preference keys. The whole array is passed with a count to RequestCreater, so only the first
	 * count rows matter. Rows are refilled from preferences before each request, except when a
	 * retry runs.
	 */
	private double koordinates[][] = new double[CONST.MAX_CITY_COUNT][2];
	/**
	 * Stays null until the first successful fetch, and is then replaced as a whole by myAsyncTask.
	 * Index i lines up with the CITY_NAME{i}/CITY_COUNTRY{i} preference keys.
	 */
	private ArrayList<City> cities;
	/**
	 * currentCity is set by the city pager and indexes cities. currentWeather is the page shown in
	 * weatherPager, and it also serves as the origin for the horizontal offsets in the switch
	 * animations.
	 */
	private int currentCity = 0, currentWeather = 0;
	/**
	 * Both buttons get their click listener only once a fetch returns cities, so before that they
	 * do nothing.
	 */
	private Button bAddCity, bOptions;
	private SharedPreferences myPreferences;
	/**
	 * temp_metrics and wind_metrics are the selected entries of the resource arrays. When they
	 * equal the second entry, values are converted through CtoF or KMtoM before display.
	 */
	private String temp_metrics, wind_metrics, temp_metrics_all[], wind_metrics_all[];
	/**
	 * Screen width in pixels. The animations use it as the width of one weather page.
	 */
	private int displayWidth;
	/**
	 * Double-tap state. firstClick is true after a first tap is recorded and is cleared by a
	 * completed double tap or by a finger move.
	 */
	private boolean firstClick;
	private long timeFirstClick, timeSecondClick;
	private WebView webview;
	/**
	 * Banner page loaded into webview. The web client reloads it after every fifth resource load.
	 */
	private String imageUrl = "http://ads.example/banner_android.html";
	private WebViewClient myWebClient;
	private ViewPager cityPager;
	private List<View> cityViews;
	/**
	 * Non-null only while a delayed retry fetch is pending. This prevents a second retry from
	 * being queued.
	 */
	private Handler mHandler;
	/**
	 * True until the splash image and progress bar have been hidden once, either in onCreate when
	 * offline or after the first fetch result.
	 */
	private boolean showSplash = true;
	/**
	 * True while the single-day view is shown. ChangeFragments flips it after starting each
	 * transition.
	 */
	private boolean flagOneDay = true;
	/**
	 * Set by any touch on the banner and consumed by the web client's onLoadResource, which then
	 * opens the extracted link.
	 */
	private boolean flagOpenBrowser = false;
	/**
	 * Records which screen was launched last, so a "CHANGE" preference write can be read as either
	 * a city added on the map or an edit made in options.
	 */
	private int I_am = CONST.HERE;

	private List<View> weatherViews;
	private ViewPager weatherPager;

	// Animation arguments
	// main woeather
	private boolean waitingAnimationToOneEnding;
	/**
	 * Single-day widget positions on screen, filled by CalculateCoordinatesForFive just before a
	 * switch to the multi-day view. Index 0 of each two-slot array is the day widget and index 1
	 * is the night widget.
	 */
	private int imageViewOneDaySize;
	private int imageViewOneDayTop;
	private int[] imageViewOneDayLeft = new int[2];
	private int[] textViewOneDayTempLeft = new int[2];
	private int textViewOneDayTempTop;
	private int textViewOneDayTempSize;
	private int imageViewOneSeparTop;
	private int imageViewOneSeparLeft;
	private int imageViewOneSeparSize;
	private int textViewOneNameLeft;
	private int textViewOneNameTop;
	private int textViewOneNameSize;
	// five day
	private boolean waitingAnimationToFiveEnding;
	/**
	 * Multi-day widget positions, indexed by day and filled by initWeatherForFiveDay. There are
	 * six slots, so at most six days fit. The Top and Size fields hold one value each, and each
	 * day overwrites them, so the last day's value is the one kept.
	 */
	private int[] textViewFiveNameLeft = new int[6];
	private int textViewFiveNameTop;
	private int textViewFiveNameSize;
	private int[] imageViewFiveDayLeft = new int[6];
	private int imageViewFiveDayTop;
	private int imageViewFiveDaySize;
	private int[] textViewFiveDayTempLeft = new int[6];
	private int textViewFiveDayTempTop;
	private int textViewFiveDayTempSize;
	private int[] imageViewFiveNightLeft = new int[6];
	private int imageViewFiveNightTop;
	private int imageViewFiveNightSize;
	private int[] textViewFiveNightTempLeft = new int[6];
	private int textViewFiveNightTempTop;
	private int textViewFiveNightTempSize;
	private int[] imageViewFiveSeparLeft = new int[6];
	private int imageViewFiveSeparTop;
	private int imageViewFiveSeparSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order of setup matters here: the preference listener and the MySingleton delegate
		// come first so callbacks can reach this activity, then the views and pagers are wired,
		// and the banner is loaded only when a network is up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		myPreferences = getSharedPreferences("meowetherPref",
				Context.MODE_PRIVATE);
		myPreferences.registerOnSharedPreferenceChangeListener(this);
		// Makes this activity the receiver of OnChanged, which is what starts the first fetch once
		// a location is known.
		MySingleton.getInstance(getApplicationContext()).setDelegate(this);
		bAddCity = (Button) findViewById(R.id.add_button);
		bOptions = (Button) findViewById(R.id.options_button);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Later used as the distance between neighbouring weather pages when animation start and
		// end points are computed.
		displayWidth = displaymetrics.widthPixels;
		cityPager = (ViewPager) findViewById(R.id.cityPager);
		cityPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Switching city re-renders both weather views for the new index after
				// CONST.DELAY, rather than inside the page-change callback.
				currentCity = position;
				cityPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						initWeatherForOneDay();
						initWeatherForFiveDay();
					}
				}, CONST.DELAY);
			}
		});
		weatherPager = (ViewPager) findViewById(R.id.weatherPager);
		weatherPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only tracks the index. The animations and the page lookups in onAnimationEnd
				// read it later.
				currentWeather = position;
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		Log.v("tag", "DisplayWidth " + w);
		// With w = 720, each side margin becomes (720 - 480) / 4 = 60. When w is 480 or less, the
		// layout margins are left untouched.
		int bannerW = 480;
		// Create webview client for banner
		initWebClient();
		// Init webview
		webview = (WebView) findViewById(R.id.banner_image);
		// Kept hidden until a page is loaded, either here when online or in myAsyncTask when the
		// app starts offline.
		webview.setVisibility(android.view.View.INVISIBLE);
		if (bannerW < w) {
			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) webview.getLayoutParams();
			llp.setMargins(((w - bannerW) / 4), 0, ((w - bannerW) / 4), 0);
			webview.setLayoutParams(llp);
		}
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		initFragments();
		// When offline, the splash is removed at once and showSplash is cleared. This tells
		// myAsyncTask to load the banner itself when data later arrives.
		if (!isOnline()) {
			ImageView img = (ImageView) findViewById(R.id.splash);
			img.setVisibility(android.view.View.INVISIBLE);
			showSplash = false;
			ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar);
			progress.setVisibility(android.view.View.INVISIBLE);
			Toast.makeText(getApplicationContext(),
					"Cannot connect to the Internet.", Toast.LENGTH_LONG)
					.show();
		} else {			
			webview.loadUrl(imageUrl);
			// The initial scale is taken from the WebView's current scale times a fixed factor.
			int height = (int) (104.0F * webview.getScale());
			Log.v("tag", "webview.loadUrl");
			webview.setInitialScale(height);
			webview.setWebViewClient(myWebClient);
			webview.invalidate();
			// Any touch arms flagOpenBrowser. Returning true only for ACTION_MOVE consumes drags,
			// so the banner does not scroll, while taps still reach the page.
			webview.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					flagOpenBrowser = true;
					return event.getAction() == MotionEvent.ACTION_MOVE;
				}
			});
			webview.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * Reports true only when an active network exists and reports itself connected. A null active
	 * network counts as offline.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		// Runs on every return from the map or options screen, so unit choices and the city list
		// are reread each time.
		super.onStart();
		// Location updates start here and stop in onPause. Each update arrives through OnChanged.
		MySingleton.getInstance(getApplicationContext())
				.StartLocationManager();
		// Reset so that a preference change written while this screen is in front is not taken as
		// coming from the map or options screen.
		I_am = CONST.HERE;
		firstClick = false;
		// The stored int is an index into the resource arrays. It defaults to 0, which selects the
		// first entry.
		int temp_metr_n = myPreferences.getInt("TEMPERATURE", 0);
		temp_metrics_all = getResources().getStringArray(R.array.temperature_value);
		temp_metrics = temp_metrics_all[temp_metr_n];
		temp_metr_n = myPreferences.getInt("WIND_SPEED", 0);
		wind_metrics_all = getResources().getStringArray(R.array.wind_speed_value_short);
		wind_metrics = wind_metrics_all[temp_metr_n];
		// All three render calls return immediately until cities has been loaded.
		initCity();
		initWeatherForOneDay();
		initWeatherForFiveDay();
		if (!isOnline()) {
			Toast.makeText(getApplicationContext(),
					"Cannot connect to the Internet.", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MySingleton.getInstance(getApplicationContext())
				.AbortLocationManager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myPreferences
				.unregisterOnSharedPreferenceChangeListener(this);
		// Releases the shared MySingleton instance along with this activity.
		MySingleton.delete();
		if (mHandler != null) {
			// Drops a pending retry so it cannot run after the activity is gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
	}

	/**
	 * I_am is set before each screen is launched, so the "CHANGE" preference that screen writes is
	 * handled by the right branch in onSharedPreferenceChanged.
	 */
	public void onClick(View v) {
		Intent intentMap;
		switch (v.getId()) {
		case R.id.add_button:
			intentMap = new Intent(this, MyMapActivity.class);
			I_am = CONST.AT_MAP;
			startActivity(intentMap);
			break;
		case R.id.options_button:
			Intent intentOptions = new Intent(this, MyOptionsActivity.class);
			I_am = CONST.AT_OPTIONS;
			startActivity(intentOptions);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean OnChanged(double _lat, double _lon) {
		Log.v("tag", "Coordinates change: " + _lat + "/" + _lon);
		int count_of_city = myPreferences.getInt("CITY_COUNT", 0);
		// Save first city(coordinates, information)
		if (count_of_city < 1) {
			SharedPreferences.Editor myEditor = myPreferences.edit();
			// Obtain from google name of location
			String currentLocationName = "Current City";
			String currentLocationCountry = "Current Country";
			// Asks for at most one address, in US English. The defaults stay in place if no result
			// comes back, if the locality is null, or if the lookup throws IOException.
			Geocoder gcd = new Geocoder(getApplicationContext(), Locale.US);
			List<Address> lst_addr;
			try {
				lst_addr = gcd.getFromLocation(_lat, _lon, 1);
				if (lst_addr.size() > 0) {
					if (lst_addr.get(0).getLocality() != null) {
						currentLocationName = lst_addr.get(0).getLocality();
						// The country is taken only when a locality was found, so the name and
						// country always come from the same address or both stay at their
						// defaults.
						currentLocationCountry = lst_addr.get(0)
								.getCountryName();
					}
				}
			} catch (IOException e) {
			}
			myEditor.putString("CITY_NAME0", currentLocationName);
			myEditor.putString("LAT0", String.valueOf(_lat));
			myEditor.putString("LON0", String.valueOf(_lon));
			myEditor.putString("CITY_COUNTRY0", currentLocationCountry);
			myEditor.putInt("CITY_COUNT", 1);
			// commit writes synchronously, so the preference reads that follow already see city 0.
			myEditor.commit();
			koordinates[0][0] = _lat;
			koordinates[0][1] = _lon;
			count_of_city = 1;
		} else {
			// Stored coordinates are strings. A missing key reads as "0.0".
			for (int i = 0; i < count_of_city; i++) {
				koordinates[i][0] = Double.valueOf(myPreferences.getString(
						"LAT" + String.valueOf(i), "0.0"));
				koordinates[i][1] = Double.valueOf(myPreferences.getString(
						"LON" + String.valueOf(i), "0.0"));
			}
		}
		String strRequest = "";
		// If building the request throws, strRequest stays empty and the task still runs with it.
		// A failed or empty result then goes to the retry path in onPostExecute.
		try {
			strRequest = RequestCreater.MakeWeatherXmlRequest(koordinates,
					count_of_city);
		} catch (Exception e) {
		}
		myAsyncTask asyncGetData = new myAsyncTask();
		asyncGetData.execute(0, strRequest);
		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the "CHANGE" key triggers work. Writes to other keys are ignored.
		if (key.equalsIgnoreCase("CHANGE") == true) {
			switch (I_am) {
			// The map screen has added a city: the coordinates of every stored city are reloaded
			// and a fresh forecast is requested for all of them.
			case CONST.AT_MAP: { // Add another city
				int city_count = myPreferences.getInt("CITY_COUNT", 0);
				// Get coordinates from preferences
				for (int i = 0; i < city_count; i++) {
					koordinates[i][0] = Double.valueOf(myPreferences.getString(
							"LAT" + String.valueOf(i), "0.0"));
					koordinates[i][1] = Double.valueOf(myPreferences.getString(
							"LON" + String.valueOf(i), "0.0"));
				}
				String strRequest = "";
				try {
					strRequest = RequestCreater.MakeWeatherXmlRequest(
							koordinates, city_count);
				} catch (Exception e) {
				}
				myAsyncTask asyncGetData = new myAsyncTask();
				asyncGetData.execute(0, strRequest);
				Log.v("tag", "CIty added");
				break;
			}
			// The options screen may have deleted a city. Each loaded city is compared with the
			// stored name and country at the same index, and the first mismatch is taken as the
			// deleted entry.
			case CONST.AT_OPTIONS: {
				boolean deleted = false;
				int i = 0;
				// Example: cities A, B, C with currentCity = 2, and B deleted. Index 1 in
				// preferences now holds C, so index 1 mismatches and B is removed. Because 2 > 1,
				// currentCity becomes 1 and still points at C.
				for (; cities != null && i < cities.size(); i++) {
					String temp_name = myPreferences.getString(
							"CITY_NAME" + String.valueOf(i), "Unknown City");
					String temp_country = myPreferences.getString(
							"CITY_COUNTRY" + String.valueOf(i),
							"Unknown Country");
					if (!(cities.get(i).getName().equalsIgnoreCase(temp_name) && cities
							.get(i).getCountry()
							.equalsIgnoreCase(temp_country))) {
						cities.remove(cities.get(i));
						deleted = true;
						if (currentCity == i) {
							currentCity = 0;
						} else if (currentCity > i) {
							currentCity--;
						}
						// At most one city is removed for each change notification.
						break;
					}
				}
				if (deleted) {
					Log.v("tag", "CIty deleted " + i);
				}
				// The views are rebuilt even when nothing was removed, so renamed entries or
				// changed units also show up.
				initCity();
				initWeatherForOneDay();
				initWeatherForFiveDay();
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (waitingAnimationToFiveEnding) {
			FrameLayout frameOne = (FrameLayout) findViewById(R.id.frameLayoutOne);
			MySurfaceView mSurfaceDay = (MySurfaceView) findViewById(R.id.mySurfaceViewDay);
			MySurfaceView mSurfaceNight = (MySurfaceView) findViewById(R.id.mySurfaceViewNight);
			// After the switch to the multi-day view, the surfaces become visible and the
			// single-day frame is hidden.
			mSurfaceDay.setVisibility(SurfaceView.VISIBLE);
			mSurfaceNight.setVisibility(SurfaceView.VISIBLE);
			frameOne.setVisibility(FrameLayout.INVISIBLE);
			waitingAnimationToFiveEnding = false;
		} else if (waitingAnimationToOneEnding) {
			FrameLayout frameFive = (FrameLayout) findViewById(R.id.frameLayoutFive);
			// After the switch to the single-day view, the multi-day frame is hidden and the day
			// widgets that ToFiveAnimation or ToOneAnimation had hidden on the visible weather
			// page are shown again.
			frameFive.setVisibility(FrameLayout.INVISIBLE);
			// make main visible
			View weatherView;
			// Uses pager child 1 unless the last page is selected, in which case child 0 is used.
			// The same choice is made in ToFiveAnimation, ToOneAnimation and
			// CalculateCoordinatesForFive.
			if (currentWeather != (cities.get(currentCity).getWeathers().size() - 1)) {
				weatherView = weatherPager.getChildAt(1); // central view
			} else {
				weatherView = weatherPager.getChildAt(0); // 0 view
			}
			ImageView imageDay = (ImageView) weatherView
					.findViewById(R.id.weather_icon_day);
			imageDay.setVisibility(ImageView.VISIBLE);
			ImageView imageNight = (ImageView) weatherView
					.findViewById(R.id.weather_icon_night);
			imageNight.setVisibility(ImageView.VISIBLE);
			RelativeLayout rLayoutDay = (RelativeLayout) weatherView
					.findViewById(R.id.linearLayoutTemperature_day);
			rLayoutDay.setVisibility(RelativeLayout.VISIBLE);
			RelativeLayout rLayoutNight = (RelativeLayout) weatherView
					.findViewById(R.id.linearLayoutTemperature_night);
			rLayoutNight.setVisibility(RelativeLayout.VISIBLE);
			TextView textView = (TextView) weatherView
					.findViewById(R.id.weather_day_of_month);
			textView.setVisibility(TextView.VISIBLE);
			waitingAnimationToOneEnding = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Menu opens options, marking I_am as it does, and back finishes the activity. A key that is
	 * held and repeating does neither. Any other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0) ) {
				Intent intentOptions = new Intent(this, MyOptionsActivity.class);
				I_am = CONST.AT_OPTIONS;
				startActivity(intentOptions);
				return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {
			finish();
			return true;
		} 
		return false;
	}
	
	
	/**
	 * Runs the forecast request. Its result reaches onPostExecute as an untyped Object that is
	 * treated as a list of City.
	 */
	public class myAsyncTask extends AbstractAsyncRequestGet {
		public myAsyncTask() {
			super();
		}

		@Override
		protected void onPostExecute(Object param) {
			if (MeoWeatherActivity.this != null) {
                if ((param != null) && ((ArrayList<City>) param).size() > 0) {
                    cities = (ArrayList<City>) param;
                    // The buttons become usable only here, once there are cities to show.
                    bAddCity.setOnClickListener(MeoWeatherActivity.this);
                    bOptions.setOnClickListener(MeoWeatherActivity.this);
                    // The splash is already gone only when onCreate found no network. In that case
                    // the banner was never loaded, so it is loaded here.
                    if (!showSplash) {
                        webview.loadUrl(imageUrl);
                        int height = (int) (104.0F * webview.getScale());
                        Log.v("tag", "webview.loadUrl");
                        webview.setInitialScale(height);
                        webview.setWebViewClient(myWebClient);
                        webview.invalidate();
                        webview.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                flagOpenBrowser = true;
                                return event.getAction() == MotionEvent.ACTION_MOVE;
                            }
                        });
                        webview.setVisibility(android.view.View.VISIBLE);

                    }
                    // Updating City
                    for (int i = 0; i < cities.size(); i++) {
                        cities.get(i)
                                .setName(
                                        myPreferences.getString("CITY_NAME"
                                                        + String.valueOf(i),
                                                "Unknown City"));
                        cities.get(i).setCountry(
                                myPreferences.getString("CITY_COUNTRY"
                                        + String.valueOf(i), "Unknown Country"));
                    }
                    // Both weather views are rendered before initCity resets the city pager's
                    // adapter and current item.
                    initWeatherForOneDay();
                    initWeatherForFiveDay();
                    initCity();
                    if (showSplash) {
                        ImageView img = (ImageView) findViewById(R.id.splash);
                        img.setVisibility(android.view.View.INVISIBLE);
                        showSplash = false;
                        ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar);
                        progress.setVisibility(android.view.View.INVISIBLE);
                    }
                } else { // Not return cities
                    // Try again
                    if (showSplash) {
                        ImageView img = (ImageView) findViewById(R.id.splash);
                        img.setVisibility(android.view.View.INVISIBLE);
                        showSplash = false;
                        ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar);
                        progress.setVisibility(android.view.View.INVISIBLE);
                    }
                    // A retry is queued only when none is pending. It fires after 10000 ms,
                    // rebuilds the request using CITY_COUNT read at that moment and the
                    // coordinates last loaded into koordinates, and shows the connection toast.
                    if (mHandler == null) {
                        mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
								int count_of_city = myPreferences.getInt("CITY_COUNT", 0);
                                String strRequest = "";
                                try {
                                    strRequest = RequestCreater
                                            .MakeWeatherXmlRequest(koordinates,
                                                    count_of_city);
                                } catch (Exception e) {
                                }
                                Log.v("tag", "Execute: " + strRequest);
                                myAsyncTask asyncGetData = new myAsyncTask();
                                asyncGetData.execute(0, strRequest);
                                Toast.makeText(getApplicationContext(),
                                        "Cannot connect to the Internet.",
                                        Toast.LENGTH_LONG).show();
                                // Clearing the handler lets a later failure queue another retry.
                                mHandler = null;
                            }
                        }, 10000);
                    }
                    webview.setVisibility(android.view.View.INVISIBLE);
                }
			}
		}
	}

	/**
	 * Example: Temperature 20, Press 1013, Windspeed 5 gives -2.7 + 20.8 + 2.026 - 0.195 = 19.931,
	 * which rounds to 20. The input temperature is used as given, and callers convert the result
	 * afterwards.
	 */
	public int CalculateFeelLike(int Temperature, int Press, int Windspeed) {
		int feel_like_temp;
		feel_like_temp = (int) Math
				.round(-2.7 + 1.04 * Temperature + 2 * (Press / 1000.0) - 0.65
						* (Windspeed / 1000.0) * 60.0);
		return feel_like_temp;
	}

	/**
	 * Rounds to the nearest degree. For example, 25 becomes 77, and -40 stays -40.
	 */
	public int CtoF(int Celcium) {
		int fahr = (int) Math.round(Celcium * 9.0 / 5.0 + 32.0);
		return fahr;
	}

	/**
	 * Divides by the kilometres in one mile and rounds. For example, 10 becomes 6 (6.2137
	 * rounded).
	 */
	public int KMtoM(int KM) {
		int mile = (int) Math.round(KM / 1.609344);
		return mile;
	}

	/**
	 * Eight 45-degree sectors, each with an inclusive upper bound. For example, 45 is "NE", 22 is
	 * "N", 23 is "NE", and 338 through 360 wrap back to "N". Negative input gives "N", and so does
	 * input above 337.
	 */
	public String CalcWindDirection(int AngleValue) {
		return (AngleValue <= 22 ? "N" : 
				AngleValue <= 67  ? "NE" : 
					AngleValue <= 112 ? "E" :
						AngleValue <= 157 ? "SE" :
							AngleValue <= 202 ? "S" :
								AngleValue <= 247 ? "SW" :
									AngleValue <= 292 ? "W" :
										AngleValue <= 337 ? "NW" : "N");
	}

	/**
	 * Builds a drawable name from "i", the code and a suffix of "d" or "n", so code 5 with
	 * CONST.DAY looks up "i5d". The returned id is that drawable's, or i260d when no such drawable
	 * exists, because getIdentifier returns 0 for unknown names.
	 */
	public int FindImageWeatherByCode(int code, int typeDayNight) {
		StringBuilder strName = new StringBuilder();
		strName.append("i").append(code);
		switch (typeDayNight) {
		case CONST.DAY:
			strName.append("d");
			break;
		case CONST.NIGHT:
			strName.append("n");
			break;
		default: {
			// Any other type, such as CONST.NOW, picks day or night from the current hour. It is
			// day when the hour is at least the city's getSunRice() value and below its
			// getSunSet() value plus 12. This reads cities.get(currentCity), so cities must be
			// loaded.
			Calendar rightNow = Calendar.getInstance();
			if (rightNow.get(Calendar.HOUR_OF_DAY) >= cities.get(currentCity)
					.getSunRice()
					&& rightNow.get(Calendar.HOUR_OF_DAY) < cities.get(
							currentCity).getSunSet() + 12) {
				strName.append("d");
			} else {
				strName.append("n");
			}
		}
		}
		int number = getResources().getIdentifier(strName.toString(),
				"drawable", getPackageName());
		if (number == 0) {
			// fall back to a default icon
			number = R.drawable.i260d;
		}
		return number;
	}

	/**
	 * Hides the multi-day frame at start and turns two quick taps on the main area into a view
	 * switch.
	 */
	private void initFragments() {
		FrameLayout frameFive = (FrameLayout) findViewById(R.id.frameLayoutFive);
		frameFive.setVisibility(FrameLayout.INVISIBLE);
		View frameMain = findViewById(R.id.frameLayoutClick);
		frameMain.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {

				switch (e.getAction()) {
				// The first tap records its time. A second tap within
				// CONST.TIME_BEETWEN_CLICKS_IN_MS of the first triggers ChangeFragments, but only
				// once cities are loaded.
				case MotionEvent.ACTION_DOWN: {
					Calendar rightNow = Calendar.getInstance();
					// get first click
					if (firstClick == false) {
						timeFirstClick = rightNow.getTimeInMillis();
						firstClick = true;
					} else {
						timeSecondClick = rightNow.getTimeInMillis();
						//max time - 0.35 sec
						if((timeSecondClick-timeFirstClick)<CONST.TIME_BEETWEN_CLICKS_IN_MS){
							firstClick = false;
							if ((cities != null) && (cities.size() > 0)) {
								ChangeFragments();
							}
						} else{
							// A second tap that comes too late becomes the new first tap instead
							// of being dropped.
							firstClick = true;
							timeFirstClick = rightNow.getTimeInMillis();
						}
					} 
					break;
				}
				// Any finger movement, such as a pager swipe, cancels a half-finished double tap.
				case MotionEvent.ACTION_MOVE: {
					firstClick = false;
					Log.v("tag", "Move");
					break;
				}
				}
				// Returns false so the event still reaches the pagers under this area.
				return false;
			}
		});
	}

	/**
	 * Builds one page per city from city_item_layout. With a single city, neither arrow shows.
	 * Otherwise the first page hides its left arrow and the last page hides its right arrow.
	 */
	private void initCity() {
		if ((cities == null) || (cities.size() == 0)) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		cityViews = new ArrayList<View>();
		for (int i = 0; i < cities.size(); i++) {
			View tempView = inflater.inflate(R.layout.city_item_layout, null);
			TextView txtV = (TextView) tempView
					.findViewById(R.id.city_name_text);
			txtV.setText(cities.get(i).getName());
			ImageView arrowLeft = (ImageView) tempView
					.findViewById(R.id.arrowLeft);
			ImageView arrowRight = (ImageView) tempView
					.findViewById(R.id.arrowRight);
			if (cities.size() == 1) {
				arrowLeft.setVisibility(ImageView.INVISIBLE);
				arrowRight.setVisibility(ImageView.INVISIBLE);
			} else {
				if (i == 0) {
					arrowLeft.setVisibility(ImageView.INVISIBLE);
				} else if (i == (cities.size() - 1)) {
					arrowRight.setVisibility(ImageView.INVISIBLE);
				}
			}
			cityViews.add(tempView);
		}
		// A new adapter is set on every call, and the selected page is then restored from
		// currentCity.
		MyAdapter adapter = new MyAdapter(cityViews);
		cityPager.setAdapter(adapter);
		cityPager.setCurrentItem(currentCity);
	}

	/**
	 * Fills the current-conditions block from the selected city's getWeatherNow(), then rebuilds
	 * weatherPager with one page per DayWeather, each page having a day column and a night column.
	 */
	private void initWeatherForOneDay() {
		if ((cities == null) || (cities.size() == 0)) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		Weather weatherNow = cities.get(currentCity).getWeatherNow();
		int number;
		ImageView imgV = (ImageView) findViewById(R.id.weather_icon_now);
		imgV.setImageResource(FindImageWeatherByCode(weatherNow.getWeatherCode(), CONST.NOW));
		TextView txtV = (TextView) findViewById(R.id.textViewTemperature_now);
		int temreratureNow = weatherNow.getTemperature();
		// Values are stored unconverted and converted only for display when the second temperature
		// unit is selected.
		if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
			temreratureNow = CtoF(temreratureNow);
		}
		// Zero is shown as a bare "0" rather than passed through the temperature_text format.
		if (temreratureNow != 0) 
			txtV.setText(String.format(getString(R.string.temperature_text),
				temreratureNow));
		else 
			txtV.setText("0");
		TextView txtV1 = (TextView) findViewById(R.id.textViewF_now);
		txtV1.setText(temp_metrics);
		TextView txtV2 = (TextView) findViewById(R.id.feelLike_now);
		// Feels-like is computed from the unconverted values and converted afterwards, so both
		// units come from the same input.
		int feelsLikeNow = CalculateFeelLike(weatherNow.getTemperature(),
				weatherNow.getPressValue(), weatherNow.getWindSpeed());
		if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
			feelsLikeNow = CtoF(feelsLikeNow);
		}
		String feelsLikeNowStr;
		if (feelsLikeNow != 0) feelsLikeNowStr = String.format(getString(R.string.temperature_text),
				feelsLikeNow);
		else feelsLikeNowStr = "0";
		txtV2.setText(String.format(getString(R.string.feels_like_text),
				feelsLikeNowStr, temp_metrics));
		TextView txtV3 = (TextView) findViewById(R.id.windTextView_now);
		txtV3.setText(getString(R.string.wind_text));
		TextView txtV4 = (TextView) findViewById(R.id.windDirectionTextView_now);
		int windSpeedNow = weatherNow.getWindSpeed();
		if (wind_metrics.equalsIgnoreCase(wind_metrics_all[1])) {
			windSpeedNow = KMtoM(windSpeedNow);
		}
		txtV4.setText(String.format(
				getString(R.string.wind_direction_text),
				CalcWindDirection((weatherNow.getWindDirect())),

				windSpeedNow,
				wind_metrics));
		// get image!
		number = getResources().getIdentifier(
				new StringBuilder("i").append(
						CalcWindDirection((weatherNow.getWindDirect()))
								.toLowerCase()).toString(), "drawable",
				getPackageName());
		// number holds the id looked up as "i" plus the lower-case compass label, so a direction
		// of "NE" looks up "ine".
		ImageView imgV1 = (ImageView) findViewById(R.id.windImage_now);
		imgV1.setImageResource(number);
		txtV = (TextView) findViewById(R.id.humidity_now);
		txtV.setText(String.format(getString(R.string.humidity_text),
				weatherNow.getHumanity()));
		// ///  WeatherPage
		weatherViews = new ArrayList<View>();

		ArrayList<DayWeather> weathers = cities.get(currentCity).getWeathers();
		// The first page is dated today, and each later page moves one day forward through the add
		// at the end of the loop.
		Calendar rightNow = Calendar.getInstance();
		for (int i = 0; i < cities.get(currentCity).getWeathers().size(); i++) {
			Date dateNow = rightNow.getTime();
			View tempView = inflater.inflate(R.layout.weather_item_layout, null);
			TextView txtV5 = (TextView) tempView.findViewById(R.id.weather_week_day);
			txtV5.setText(DateFormat.format("EEEE", dateNow));
			TextView txtV6 = (TextView) tempView.findViewById(R.id.weather_day_of_month);
			txtV6.setText(DateFormat.format("dd MMMM", dateNow));
			ImageView imgV2 = (ImageView) tempView.findViewById(R.id.weather_icon_day);
			// The day and night icons use fixed suffixes, so the time of day no longer matters
			// here.
			imgV2.setImageResource(FindImageWeatherByCode(weathers.get(i).getWeatherCode(CONST.DAY), CONST.DAY));
			TextView txtV7 = (TextView) tempView
					.findViewById(R.id.textViewTemperature_day);
			int temreratureDay = weathers.get(i).getTemperature(CONST.DAY);
			if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
				temreratureDay = CtoF(temreratureDay);
			}
			if (temreratureDay != 0)
				txtV7.setText(String.format(
						getString(R.string.temperature_text), temreratureDay));
			else txtV7.setText("0");
			TextView txtV8 = (TextView) tempView.findViewById(R.id.textViewF_day);
			txtV8.setText(temp_metrics);
			TextView txtV9 = (TextView) tempView.findViewById(R.id.feelLike_day);
			int feelsLikeDay = CalculateFeelLike(
					weathers.get(i).getTemperature(CONST.DAY),
					weathers.get(i).getPressValue(CONST.DAY),
					weathers.get(i).getWindSpeed(CONST.DAY));
			if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
				feelsLikeDay = CtoF(feelsLikeDay);
			}
			String feelsLikeDayStr;
			if (feelsLikeDay != 0) feelsLikeDayStr = String.format(
					getString(R.string.temperature_text), feelsLikeDay);
			else feelsLikeDayStr = "0";
			txtV9.setText(String.format(getString(R.string.feels_like_text),
					feelsLikeDayStr, temp_metrics));
			TextView txtV10 = (TextView) tempView
					.findViewById(R.id.windDirectionTextView_day);
			int windSpeedDay = weathers.get(i).getWindSpeed(CONST.DAY);
			if (wind_metrics.equalsIgnoreCase(wind_metrics_all[1])) {
				windSpeedDay = KMtoM(windSpeedDay);
			}
			txtV10.setText(String.format(
					getString(R.string.wind_direction_text),
					CalcWindDirection(weathers.get(i).getWindDirect(CONST.DAY)),
					windSpeedDay,
					wind_metrics));
			// get image!
			number = getResources().getIdentifier(
					new StringBuilder("i")
							.append(CalcWindDirection(
									weathers.get(i).getWindDirect(CONST.DAY)).toLowerCase()).toString(), "drawable",
					getPackageName());
			ImageView imgV5 = (ImageView) tempView.findViewById(R.id.windImage_day);
			imgV5.setImageResource(number);
			TextView txtV11 = (TextView) tempView.findViewById(R.id.humidity_day);
			txtV11.setText(String.format(getString(R.string.humidity_text),
					weathers.get(i).getHumanity(CONST.DAY)));
			ImageView imgV3 = (ImageView) tempView.findViewById(R.id.weather_icon_night);
			imgV3.setImageResource(FindImageWeatherByCode(
					weathers.get(i).getWeatherCode(CONST.NIGHT), CONST.NIGHT));
			txtV7 = (TextView) tempView
					.findViewById(R.id.textViewTemperature_night);
			int temreratureNight = weathers.get(i).getTemperature(CONST.NIGHT);
			if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
				temreratureNight = CtoF(temreratureNight);
			}
			if (temreratureNight != 0)
				txtV7.setText(String.format(
						getString(R.string.temperature_text),
						temreratureNight));
			else txtV7.setText("0");
			TextView txtV12 = (TextView) tempView.findViewById(R.id.textViewF_night);
			txtV12.setText(temp_metrics);
			TextView txtV13 = (TextView) tempView.findViewById(R.id.feelLike_night);
			int feelsLikeNight = CalculateFeelLike(
					weathers.get(i).getTemperature(CONST.NIGHT),
					weathers.get(i).getPressValue(CONST.NIGHT),
					weathers.get(i).getWindSpeed(CONST.NIGHT));
			if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
				feelsLikeNight = CtoF(feelsLikeNight);
			}
			String feelsLikeNightStr;
			if (feelsLikeNight != 0) feelsLikeNightStr = String.format(getString(R.string.temperature_text),
					feelsLikeNight);
			else feelsLikeNightStr = "0";
			txtV13.setText(String.format(getString(R.string.feels_like_text),
					feelsLikeNightStr, temp_metrics));
			TextView txtV14 = (TextView) tempView
					.findViewById(R.id.windDirectionTextView_night);
			int windSpeedNight = weathers.get(i).getWindSpeed(CONST.NIGHT);
			if (wind_metrics.equalsIgnoreCase(wind_metrics_all[1])) {
				windSpeedNight = KMtoM(windSpeedNight);
			}
			txtV14.setText(String.format(
					getString(R.string.wind_direction_text),
					CalcWindDirection(weathers.get(i).getWindDirect(CONST.NIGHT)),
					windSpeedNight,
					wind_metrics));
			number = getResources().getIdentifier(
					new StringBuilder("i")
							.append(CalcWindDirection(
									weathers.get(i).getWindDirect(CONST.NIGHT)).toLowerCase()).toString(), "drawable",
					getPackageName());
			ImageView imgV6 = (ImageView) tempView.findViewById(R.id.windImage_night);
			imgV6.setImageResource(number);
			txtV7 = (TextView) tempView.findViewById(R.id.humidity_night);
			txtV7.setText(String.format(getString(R.string.humidity_text),
					weathers.get(i).getHumanity(CONST.NIGHT)));
			// Moves the calendar forward so the next page shows the following date.
			rightNow.add(Calendar.DAY_OF_YEAR, 1);
			weatherViews.add(tempView);
		}
		MyAdapter adapter = new MyAdapter(weatherViews);
		weatherPager.setAdapter(adapter);
		// Restores the previously selected page without a scroll animation.
		weatherPager.setCurrentItem(currentWeather, false);
	}

	/**
	 * Fills the multi-day strip by looking up widget ids built from a name plus the 1-based day
	 * number, such as "imageViewDay1". It records each widget's position for the switch
	 * animations, then replaces both surfaces with new ones bound to the current city.
	 */
	private void initWeatherForFiveDay() {
		if ((cities == null) || (cities.size() == 0)) {
			return;
		}
		StringBuilder strName = new StringBuilder();
		Calendar rightNow = Calendar.getInstance();
		int number;
		int[] locationOnScreen = new int[2]; // get coordinate of widgets
		// Each day needs matching ids such as "textView1" and "separator_vertical1" in the layout,
		// and there is room for at most six days in the position arrays.
		for (int i = 0; i < cities.get(currentCity).getWeathers().size(); i++) {
			DayWeather dayWeather = cities.get(currentCity).getWeathers().get(
					i);
			Date dateNow = rightNow.getTime();
			strName.setLength(0);
			number = getResources().getIdentifier(
					strName.append("textView").append(String.valueOf(i+1))
							.toString(), "id", getPackageName());
			TextView txtV = (TextView) findViewById(number);
			txtV.setText(DateFormat.format("dd MMM", dateNow));
			// //// Get coordinat
			txtV.getLocationOnScreen(locationOnScreen);
			textViewFiveNameLeft[i] = locationOnScreen[0];
			textViewFiveNameTop = locationOnScreen[1];
			textViewFiveNameSize = txtV.getHeight();

			strName.setLength(0);
			number = getResources().getIdentifier(
					strName.append("imageViewDay").append(String.valueOf(i+1))
							.toString(), "id", getPackageName());
			ImageView imgV = (ImageView) findViewById(number);
			// Day
			imgV.setImageResource(FindImageWeatherByCode(
					dayWeather.getWeatherCode(CONST.DAY), CONST.DAY));
			// /// Get coordinate!
			imgV.getLocationOnScreen(locationOnScreen);
			imageViewFiveDayLeft[i] = locationOnScreen[0];
			imageViewFiveDayTop = locationOnScreen[1];
			imageViewFiveDaySize = imgV.getHeight();

			strName.setLength(0);
			number = getResources().getIdentifier(
					strName.append("textViewDayTemp").append(String.valueOf(i+1)).toString(),
					"id", getPackageName());
			TextView txtV1 = (TextView) findViewById(number);
			int temreratureDay = dayWeather.getTemperature(CONST.DAY);
			if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
				temreratureDay = CtoF(temreratureDay);
			}
			// Unlike the single-day view, the unit is appended directly to the temperature text.
			if (temreratureDay != 0)
				txtV1.setText(String.format(
					getString(R.string.temperature_text), temreratureDay)
					+ temp_metrics);
			else txtV1.setText("0" + temp_metrics);
			// /// Get coordinate!
			txtV1.getLocationOnScreen(locationOnScreen);
			textViewFiveDayTempLeft[i] = locationOnScreen[0];
			textViewFiveDayTempTop = locationOnScreen[1];
			textViewFiveDayTempSize = txtV1.getHeight();

			strName.setLength(0);
			number = getResources().getIdentifier(
					strName.append("imageViewNight").append(String.valueOf(i+1))
							.toString(), "id", getPackageName());
			ImageView imgV1 = (ImageView) findViewById(number);
			imgV1.setImageResource(FindImageWeatherByCode(
					dayWeather.getWeatherCode(CONST.NIGHT), CONST.NIGHT));
			// /// Get coordinate!
			imgV1.getLocationOnScreen(locationOnScreen);
			imageViewFiveNightLeft[i] = locationOnScreen[0];
			imageViewFiveNightTop = locationOnScreen[1];
			imageViewFiveNightSize = imgV1.getHeight();

			strName.setLength(0);
			number = getResources().getIdentifier(
					strName.append("textViewNightTemp").append(String.valueOf(i+1)).toString(),
					"id", getPackageName());
			txtV1 = (TextView) findViewById(number);
			int temreratureNight = dayWeather.getTemperature(CONST.NIGHT);
			if (temp_metrics.equalsIgnoreCase(temp_metrics_all[1])) {
				temreratureNight = CtoF(temreratureNight);
			}
			if (temreratureNight != 0)
				txtV1.setText(String.format(
						getString(R.string.temperature_text),
						temreratureNight)
						+ temp_metrics);
			else txtV1.setText("0" + temp_metrics);
			// /// Get coordinate!
			txtV1.getLocationOnScreen(locationOnScreen);
			textViewFiveNightTempLeft[i] = locationOnScreen[0];
			textViewFiveNightTempTop = locationOnScreen[1];
			textViewFiveNightTempSize = txtV1.getHeight();

			// The date moves forward before the separator lookup, which does not use the date.
			rightNow.add(Calendar.DAY_OF_YEAR, 1);
			strName.setLength(0);
			number = getResources().getIdentifier(
					strName.append("separator_vertical").append(String.valueOf(i+1))
							.toString(), "id", getPackageName());
			ImageView imgV2 = (ImageView) findViewById(number);
			// /// Get coordinate!
			imgV2.getLocationOnScreen(locationOnScreen);
			imageViewFiveSeparLeft[i] = locationOnScreen[0];
			imageViewFiveSeparTop = locationOnScreen[1];
			imageViewFiveSeparSize = imgV2.getHeight();

		}

		MySurfaceView mSurfaceDay = (MySurfaceView) findViewById(R.id.mySurfaceViewDay);
		MySurfaceView mSurfaceNight = (MySurfaceView) findViewById(R.id.mySurfaceViewNight);
		
		// New MySurfaceView instances replace the ones in the layout, since a city or data change
		// needs views set up through setCity.
		LinearLayout day = (LinearLayout)mSurfaceDay.getParent();
		LinearLayout night = (LinearLayout)mSurfaceNight.getParent();
		MySurfaceView mSurfaceDayTemp = new MySurfaceView(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mSurfaceDayTemp.setLayoutParams(lParams);
		// Reusing the layout ids lets later findViewById calls in the animations and in
		// onAnimationEnd find the new views.
		mSurfaceDayTemp.setId(R.id.mySurfaceViewDay);
		mSurfaceDayTemp.setCity(cities.get(currentCity), CONST.DAY, getResources());
		day.removeView(mSurfaceDay);
		day.addView(mSurfaceDayTemp);
		
		MySurfaceView mSurfaceNightTemp = new MySurfaceView(this);
		mSurfaceNightTemp.setLayoutParams(lParams);
		mSurfaceNightTemp.setId(R.id.mySurfaceViewNight);
		mSurfaceNightTemp.setCity(cities.get(currentCity), CONST.NIGHT, getResources());
		night.removeView(mSurfaceNight);
		night.addView(mSurfaceNightTemp);
	}

	private void initWebClient() {
		// Counts resource loads per page. The counter lives in this single client instance.
		myWebClient = new WebViewClient() {
			int loadedResources;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from navigating to any link that is clicked
				// inside it.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// On the fifth load, loading is stopped, the banner is reloaded and the count
				// restarts. If the banner was touched, the URL being loaded is treated as carrying
				// a destination link.
				loadedResources++;
				if (loadedResources >= 5) {
					view.stopLoading();
					view.loadUrl(imageUrl); // break some new screens if clicked
					loadedResources = 0;
					if (flagOpenBrowser) {
						try {
							URL ur = new URL(url);
							String s = URLDecoder.decode(ur.getQuery());
							// Takes the decoded query text that starts 5 characters after "dest",
							// which skips "dest" and one following character such as "=". If
							// "dest" is absent, indexOf is -1 and the text from index 4 onward is
							// taken. A missing query or a parse failure ends in the catch.
							s = s.substring(s.indexOf("dest") + 5);
							Uri destUri = Uri.parse(s);
							String scheme = destUri.getScheme();
							// Only http and https destinations are opened, as a browsable
							// ACTION_VIEW intent.
							if ("http".equalsIgnoreCase(scheme)
									|| "https".equalsIgnoreCase(scheme)) {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, destUri);
								browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
								startActivity(browserIntent);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// The touch flag is reset only when a fifth load occurs. Until then, any
						// touch keeps it armed.
						flagOpenBrowser = false;
					}
				}
			}
		};
	}

	// Animation
	private void ChangeFragments(){
		// fade out and fade in fragments
		// init arguments
		int alphaHideTime = getResources().getInteger(R.integer.delay_time);
		// true: One -> Five, false: Five -> One
		if (!flagOneDay) {
			// flagOneDay false means the multi-day view is showing, so the single-day frame is
			// made visible before its fade-in starts.
			FrameLayout frameOne = (FrameLayout) findViewById(R.id.frameLayoutOne);
			frameOne.setVisibility(FrameLayout.VISIBLE);
			// must be setVisibility!!!
			ToOneAnimation(alphaHideTime);
		} else {
			FrameLayout frameFive = (FrameLayout) findViewById(R.id.frameLayoutFive);
			// The multi-day frame must be visible before its widgets start animating.
			// onAnimationEnd hides the other frame afterwards.
			frameFive.setVisibility(FrameLayout.VISIBLE);
			ToFiveAnimation(alphaHideTime);
		}
		// Flipped after the animation has started, so the next double tap goes the other way.
		flagOneDay = flagOneDay ? false : true;
	}

	/**
	 * Switches from the single-day to the multi-day view. It records where the single-day widgets
	 * are, fades the surfaces in and the current-conditions block out, then moves each multi-day
	 * widget from its single-day counterpart's size and place to its own.
	 */
	private void ToFiveAnimation(int alphaHideTime) {
		int duration = getResources().getInteger(R.integer.delay_time);
		// This must run first. ToOneAnimation also reuses these coordinates on the way back.
		CalculateCoordinatesForFive();
		MySurfaceView surfaceDay = (MySurfaceView) findViewById(R.id.mySurfaceViewDay);
		MySurfaceView surfaceNight = (MySurfaceView) findViewById(R.id.mySurfaceViewNight);
		MySurfaceView mSurfaceDay = new MySurfaceView(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mSurfaceDay.setLayoutParams(lParams);
		mSurfaceDay.setCity(cities.get(currentCity), CONST.DAY, getResources());
		
		MySurfaceView mSurfaceNight = new MySurfaceView(this);
		mSurfaceNight.setLayoutParams(lParams);
		mSurfaceNight.setCity(cities.get(currentCity), CONST.NIGHT, getResources());
		// change alpha to surface
		Animation anim_show = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
		anim_show.reset();
		LinearLayout linearSurfaceDay = (LinearLayout) findViewById(R.id.linearLayoutSurfDay);
		linearSurfaceDay.clearAnimation();
		linearSurfaceDay.startAnimation(anim_show);
		LinearLayout linearSurfaceNight = (LinearLayout) findViewById(R.id.linearLayoutSurfNight);
		linearSurfaceNight.clearAnimation();
		linearSurfaceNight.startAnimation(anim_show);
		// make main invisible
		View weatherView;
		if (currentWeather != (cities.get(currentCity).getWeathers().size() - 1)) {
			weatherView = weatherPager.getChildAt(1); // central view
		} else {
			weatherView = weatherPager.getChildAt(0); // 0 view
		}
		ImageView imageDay = (ImageView) weatherView.findViewById(R.id.weather_icon_day);
		// Hides the widgets on the visible page that the animated multi-day widgets now stand in
		// for. onAnimationEnd shows them again after the way back.
		imageDay.setVisibility(ImageView.INVISIBLE);
		ImageView imageNight = (ImageView) weatherView
				.findViewById(R.id.weather_icon_night);
		imageNight.setVisibility(ImageView.INVISIBLE);
		RelativeLayout rLayoutDay = (RelativeLayout) weatherView
				.findViewById(R.id.linearLayoutTemperature_day);
		rLayoutDay.setVisibility(RelativeLayout.INVISIBLE);
		RelativeLayout rLayoutNight = (RelativeLayout) weatherView
				.findViewById(R.id.linearLayoutTemperature_night);
		rLayoutNight.setVisibility(RelativeLayout.INVISIBLE);
		TextView textView = (TextView) weatherView
				.findViewById(R.id.weather_day_of_month);
		textView.setVisibility(TextView.INVISIBLE);
		// hide main animation
		Animation anim_hide = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
		// The current-conditions block fades out over alphaHideTime.
		LinearLayout weatherNow = (LinearLayout) findViewById(R.id.fragmentOneLayout);
		anim_hide.setDuration(alphaHideTime);
		weatherNow.clearAnimation();
		weatherNow.startAnimation(anim_hide);
		// all animation
		AnimationSet animationSetDI;
		AnimationSet animationSetNI;
		AnimationSet animationSetDT;
		AnimationSet animationSetNT;
		AnimationSet animationSetDAY;
		AnimationSet animationSetSerar;
		int id;
		for (int i = 0; i < cities.get(currentCity).getWeathers().size(); i++) {
			// Resize and transform Image Weather
			animationSetDI = new AnimationSet(false);
			id = getResources().getIdentifier(
					"imageViewDay" + String.valueOf(i+1),
					"id", getPackageName());
			ImageView image = (ImageView) findViewById(id);
			// Scale starts at the single-day size divided by the multi-day size. For example, 120
			// / 60 starts at 2.0 and ends at 1.
			float fromX = (float) imageViewOneDaySize / imageViewFiveDaySize;
			float fromY = fromX;

			Animation anim2 = new ScaleAnimation(fromX, 1, fromY, 1);
			anim2.setDuration(duration);
			animationSetDI.addAnimation(anim2);
			// The start offset is the single-day position, moved by whole pages for days other
			// than the one shown, minus the widget's own position. For example, 100 + (2 - 0) *
			// 480 - 200 = 860 pixels right.
			fromX = imageViewOneDayLeft[0] + (i - currentWeather)
					* displayWidth - imageViewFiveDayLeft[i];
			fromY = imageViewOneDayTop - imageViewFiveDayTop;
			Animation anim1 = new TranslateAnimation(fromX, 0, fromY, 0);
			anim1.setDuration(duration);
			animationSetDI.addAnimation(anim1);
			animationSetDI.reset();
			image.clearAnimation();
			image.startAnimation(animationSetDI);

			animationSetNI = new AnimationSet(false);
			id = getResources().getIdentifier(
					"imageViewNight" + String.valueOf(i+1),
					"id", getPackageName());
			ImageView image1 = (ImageView) findViewById(id);
			fromX = (float) imageViewOneDaySize / imageViewFiveNightSize;
			fromY = fromX;
			Animation anim3 = new ScaleAnimation(fromX, 1, fromY, 1);
			anim3.setDuration(duration);
			animationSetNI.addAnimation(anim3);
			fromX = imageViewOneDayLeft[1] + (i - currentWeather)
					* displayWidth - imageViewFiveNightLeft[i];
			fromY = imageViewOneDayTop - imageViewFiveNightTop;
			Animation anim4 = new TranslateAnimation(fromX, 0, fromY, 0);
			anim4.setDuration(duration);
			animationSetNI.addAnimation(anim4);
			animationSetNI.reset();
			image1.clearAnimation();
			image1.startAnimation(animationSetNI);
			// Resize and transform Weather Temp
			animationSetDT = new AnimationSet(false);
			id = getResources()
					.getIdentifier(
							"textViewDayTemp" + String.valueOf(i+1),
							"id", getPackageName());
			TextView text = (TextView) findViewById(id);
			fromX = (float) textViewOneDayTempSize / textViewFiveDayTempSize;
			fromY = fromX;
			Animation animTempD1 = new ScaleAnimation(fromX, 1, fromY, 1);
			animTempD1.setDuration(duration);
			animationSetDT.addAnimation(animTempD1);
			fromX = textViewOneDayTempLeft[0] + (i - currentWeather)
					* displayWidth - textViewFiveDayTempLeft[i];
			fromY = textViewOneDayTempTop - textViewFiveDayTempTop;
			Animation animTempD2 = new TranslateAnimation(fromX, 0, fromY, 0);
			animTempD2.setDuration(duration);
			animationSetDT.addAnimation(animTempD2);
			animationSetDT.reset();
			text.clearAnimation();
			text.startAnimation(animationSetDT);

			animationSetNT = new AnimationSet(false);
			id = getResources()
					.getIdentifier(
							"textViewNightTemp" + String.valueOf(i+1),
							"id", getPackageName());
			TextView text1 = (TextView) findViewById(id);
			fromX = (float) textViewOneDayTempSize / textViewFiveNightTempSize;
			fromY = fromX;
			Animation animTempN1 = new ScaleAnimation(fromX, 1, fromY, 1);
			animTempN1.setDuration(duration);
			animationSetNT.addAnimation(animTempN1);
			fromX = textViewOneDayTempLeft[1] + (i - currentWeather)
					* displayWidth - textViewFiveNightTempLeft[i];
			fromY = textViewOneDayTempTop - textViewFiveNightTempTop;
			Animation animTempN2 = new TranslateAnimation(fromX, 0, fromY, 0);
			animTempN2.setDuration(duration);
			animationSetNT.addAnimation(animTempN2);
			animationSetNT.reset();
			text1.clearAnimation();
			text1.startAnimation(animationSetNT);

			// Resize and transform for Day
			animationSetDAY = new AnimationSet(false);
			id = getResources().getIdentifier(
					"textView" + String.valueOf(i + 1),
					"id", getPackageName());
			TextView text2 = (TextView) findViewById(id);
			fromX = (float) textViewOneNameSize / textViewFiveNameSize;
			fromY = fromX;
			Animation animTemp = new ScaleAnimation(fromX, 1, fromY, 1);
			animTemp.setDuration(duration);
			animationSetDAY.addAnimation(animTemp);
			fromX = textViewOneNameLeft + (i - currentWeather)
					* displayWidth - textViewFiveNameLeft[i];
			fromY = textViewOneNameTop - textViewFiveNameTop;
			Animation animTemp2 = new TranslateAnimation(fromX, 0, fromY, 0);
			animTemp2.setDuration(duration);
			animationSetDAY.addAnimation(animTemp2);
			animationSetDAY.reset();
			text2.clearAnimation();
			text2.startAnimation(animationSetDAY);

			// Resize and transform for Separator lines
			animationSetSerar = new AnimationSet(false);
			id = getResources().getIdentifier(
					"separator_vertical" + String.valueOf(i+1),
					"id", getPackageName());
			ImageView image2 = (ImageView) findViewById(id);
			fromX = (float) imageViewOneSeparSize / imageViewFiveSeparSize;
			fromY = fromX;
			Animation animSepar1 = new ScaleAnimation(fromX, 1, fromY, 1);
			animSepar1.setDuration(duration);
			animationSetSerar.addAnimation(animSepar1);
			fromX = imageViewOneSeparLeft + (i - currentWeather)
					* displayWidth - imageViewFiveSeparLeft[i];
			fromY = imageViewOneSeparTop - imageViewFiveSeparTop;
			Animation animSepar2 = new TranslateAnimation(fromX, 0, fromY, 0);
			animSepar2.setDuration(duration);
			animationSetSerar.addAnimation(animSepar2);
			animationSetSerar.reset();
			image2.clearAnimation();
			image2.startAnimation(animationSetSerar);
			// lock for last animation
			if (i== cities.get(currentCity).getWeathers().size()-1){
				waitingAnimationToFiveEnding = true;
				animationSetSerar.setAnimationListener(this);
			}
		}
	}

	/**
	 * Switches from the multi-day to the single-day view by running the same scale and offset
	 * values as ToFiveAnimation in reverse: from the multi-day widget's own place to its
	 * single-day counterpart. The surfaces are hidden and faded out, and the current-conditions
	 * block fades in.
	 */
	private void ToOneAnimation(int alphaHideTime) {
		int duration = getResources().getInteger(R.integer.delay_time);
		// make surface invisible
		MySurfaceView mSurfaceDay = (MySurfaceView) findViewById(R.id.mySurfaceViewDay);
		MySurfaceView mSurfaceNight = (MySurfaceView) findViewById(R.id.mySurfaceViewNight);
		// The surfaces are hidden at once, and their containers fade out below.
		mSurfaceDay.setVisibility(SurfaceView.INVISIBLE);
		mSurfaceNight.setVisibility(SurfaceView.INVISIBLE);
		// make main invisible
		View weatherView;
		if (currentWeather != (cities.get(currentCity).getWeathers().size() - 1)) {
			weatherView = weatherPager.getChildAt(1); // central view
		} else {
			weatherView = weatherPager.getChildAt(0); // 0 view
		}
		ImageView imageDay = (ImageView) weatherView.findViewById(R.id.weather_icon_day);
		imageDay.setVisibility(ImageView.INVISIBLE);
		ImageView imageNight = (ImageView) weatherView.findViewById(R.id.weather_icon_night);
		imageNight.setVisibility(ImageView.INVISIBLE);
		RelativeLayout rLayoutDay = (RelativeLayout) weatherView.findViewById(R.id.linearLayoutTemperature_day);
		rLayoutDay.setVisibility(RelativeLayout.INVISIBLE);
		RelativeLayout rLayoutNight = (RelativeLayout) weatherView.findViewById(R.id.linearLayoutTemperature_night);
		rLayoutNight.setVisibility(RelativeLayout.INVISIBLE);
		TextView textView = (TextView) weatherView
				.findViewById(R.id.weather_day_of_month);
		textView.setVisibility(TextView.INVISIBLE);
		// hide surfaces animations
		Animation anim_hide = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
		// The fade-out of the surface containers takes alphaHideTime.
		anim_hide.setDuration(alphaHideTime);
		anim_hide.reset();
		LinearLayout linearSurfaceDay = (LinearLayout) findViewById(R.id.linearLayoutSurfDay);
		linearSurfaceDay.clearAnimation();
		linearSurfaceDay.startAnimation(anim_hide);
		LinearLayout linearSurfaceNight = (LinearLayout) findViewById(R.id.linearLayoutSurfNight);
		linearSurfaceNight.clearAnimation();
		linearSurfaceNight.startAnimation(anim_hide);
		// show main animation
		Animation anim_show = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
		// The current-conditions block fades in while the multi-day widgets move away.
		anim_show.reset();
		LinearLayout weatherNow = (LinearLayout) findViewById(R.id.fragmentOneLayout);
		weatherNow.clearAnimation();
		weatherNow.startAnimation(anim_show);
		// all animation
		AnimationSet animationSetDI;
		AnimationSet animationSetNI;
		AnimationSet animationSetDT;
		AnimationSet animationSetNT;
		AnimationSet animationSetDAY;
		AnimationSet animationSetSerar;
		int id;
		for (int i = 0; i < cities.get(currentCity).getWeathers().size(); i++) {
			// Resize and transform Image Weather
			animationSetDI = new AnimationSet(false);
			id = getResources().getIdentifier(
					"imageViewDay" + String.valueOf(i+1),
					"id", getPackageName());
			ImageView image = (ImageView) findViewById(id);
			// The single-day coordinates come from the last CalculateCoordinatesForFive run inside
			// ToFiveAnimation, because a return switch always follows a switch to the multi-day
			// view.
			float toX = (float) imageViewOneDaySize / imageViewFiveDaySize;
			float toY = toX;
			Animation anim2 = new ScaleAnimation(1, toX, 1, toY);
			anim2.setDuration(duration);
			animationSetDI.addAnimation(anim2);
			// The end offset uses the same formula as the start offset in ToFiveAnimation, so each
			// widget lands where it came from.
			toX = imageViewOneDayLeft[0] + (i - currentWeather)
					* displayWidth - imageViewFiveDayLeft[i];
			toY = imageViewOneDayTop - imageViewFiveDayTop;
			Animation anim1 = new TranslateAnimation(0, toX, 0, toY);
			anim1.setDuration(duration);
			animationSetDI.addAnimation(anim1);
			animationSetDI.reset();
			image.clearAnimation();
			image.startAnimation(animationSetDI);

			animationSetNI = new AnimationSet(false);
			id = getResources().getIdentifier(
					"imageViewNight" + String.valueOf(i+1),
					"id", getPackageName());
			ImageView image1 = (ImageView) findViewById(id);
			toX = (float) imageViewOneDaySize / imageViewFiveNightSize;
			toY = toX;
			Animation anim3 = new ScaleAnimation(1, toX, 1, toY);
			anim3.setDuration(duration);
			animationSetNI.addAnimation(anim3);
			toX = imageViewOneDayLeft[1] + (i - currentWeather)
					* displayWidth - imageViewFiveNightLeft[i];
			toY = imageViewOneDayTop - imageViewFiveNightTop;
			Animation anim4 = new TranslateAnimation(0, toX, 0, toY);
			anim4.setDuration(duration);
			animationSetNI.addAnimation(anim4);
			animationSetNI.reset();
			image1.clearAnimation();
			image1.startAnimation(animationSetNI);

			// Resize and transform Weather Temp
			animationSetDT = new AnimationSet(false);
			id = getResources()
					.getIdentifier(
							"textViewDayTemp" + String.valueOf(i+1),
							"id", getPackageName());
			TextView text = (TextView) findViewById(id);
			toX = (float) textViewOneDayTempSize / textViewFiveDayTempSize;
			toY = toX;
			Animation animTempD1 = new ScaleAnimation(1, toX, 1, toY);
			animTempD1.setDuration(duration);
			animationSetDT.addAnimation(animTempD1);
			toX = textViewOneDayTempLeft[0] + (i - currentWeather)
					* displayWidth - textViewFiveDayTempLeft[i];
			toY = textViewOneDayTempTop - textViewFiveDayTempTop;
			Animation animTempD2 = new TranslateAnimation(0, toX, 0, toY);
			animTempD2.setDuration(duration);
			animationSetDT.addAnimation(animTempD2);
			animationSetDT.reset();
			text.clearAnimation();
			text.startAnimation(animationSetDT);

			animationSetNT = new AnimationSet(false);
			id = getResources()
					.getIdentifier(
							"textViewNightTemp" + String.valueOf(i+1),
							"id", getPackageName());
			TextView text1 = (TextView) findViewById(id);
			toX = (float) textViewOneDayTempSize / textViewFiveNightTempSize;
			toY = toX;
			Animation animTempN1 = new ScaleAnimation(1, toX, 1, toY);
			animTempN1.setDuration(duration);
			animationSetNT.addAnimation(animTempN1);
			toX = textViewOneDayTempLeft[1] + (i - currentWeather)
					* displayWidth - textViewFiveNightTempLeft[i];
			toY = textViewOneDayTempTop - textViewFiveNightTempTop;
			Animation animTempN2 = new TranslateAnimation(0, toX, 0, toY);
			animTempN2.setDuration(duration);
			animationSetNT.addAnimation(animTempN2);
			animationSetNT.reset();
			text1.clearAnimation();
			text1.startAnimation(animationSetNT);

			// Resize and transform for Day
			animationSetDAY = new AnimationSet(false);
			id = getResources().getIdentifier(
					"textView" + String.valueOf(i + 1),
					"id", getPackageName());
			TextView text2 = (TextView) findViewById(id);
			toX = (float) textViewOneNameSize / textViewFiveNameSize;
			toY = toX;
			Animation animTemp = new ScaleAnimation(1, toX, 1, toY);
			animTemp.setDuration(duration);
			animationSetDAY.addAnimation(animTemp);
			toX = textViewOneNameLeft + (i - currentWeather)
					* displayWidth - textViewFiveNameLeft[i];
			toY = textViewOneNameTop - textViewFiveNameTop;
			Animation animTemp2 = new TranslateAnimation(0, toX, 0, toY);
			animTemp2.setDuration(duration);
			animationSetDAY.addAnimation(animTemp2);
			animationSetDAY.reset();
			text2.clearAnimation();
			text2.startAnimation(animationSetDAY);

			// Resize and transform for Separator lines
			animationSetSerar = new AnimationSet(false);
			id = getResources().getIdentifier(
					"separator_vertical" + String.valueOf(i+1),
					"id", getPackageName());
			ImageView image2 = (ImageView) findViewById(id);
			toX = (float) imageViewOneSeparSize / imageViewFiveSeparSize;
			toY = toX;
			Animation animSepar1 = new ScaleAnimation(1, toX, 1, toY);
			animSepar1.setDuration(duration);
			animationSetSerar.addAnimation(animSepar1);
			toX = imageViewOneSeparLeft + (i - currentWeather)
					* displayWidth - imageViewFiveSeparLeft[i];
			toY = imageViewOneSeparTop - imageViewFiveSeparTop;
			Animation animSepar2 = new TranslateAnimation(0, toX, 0, toY);
			animSepar2.setDuration(duration);
			animationSetSerar.addAnimation(animSepar2);
			animationSetSerar.reset();
			image2.clearAnimation();
			image2.startAnimation(animationSetSerar);
			// lock for last animation
			if (i== cities.get(currentCity).getWeathers().size()-1){
				waitingAnimationToOneEnding = true;
				animationSetSerar.setAnimationListener(this);
			}
		}
	}

	/**
	 * Reads the screen positions and sizes of the single-day widgets on the visible weather page
	 * into the One fields, choosing the page child the same way as onAnimationEnd.
	 */
	private void CalculateCoordinatesForFive() {
		// get coordinates from widgets
		int[] locationOnScreen = new int[2]; // get coordinate of widgets
		View weatherView;
		if (currentWeather != (cities.get(currentCity).getWeathers().size() - 1)) {
			weatherView = weatherPager.getChildAt(1); // central view
		} else {
			weatherView = weatherPager.getChildAt(0); // 0 view
		}
		TextView txtV = (TextView) weatherView.findViewById(R.id.weather_day_of_month);
		txtV.getLocationOnScreen(locationOnScreen);
		textViewOneNameLeft = locationOnScreen[0];
		textViewOneNameTop = locationOnScreen[1];
		textViewOneNameSize = txtV.getHeight();
		ImageView imgV = (ImageView) weatherView.findViewById(R.id.weather_icon_day);
		imgV.getLocationOnScreen(locationOnScreen);
		imageViewOneDayLeft[0] = locationOnScreen[0];
		imageViewOneDayTop = locationOnScreen[1];
		// The smaller of width and height is used as the icon size that the multi-day icon's
		// height is compared against.
		imageViewOneDaySize = Math.min(imgV.getWidth(), imgV.getHeight());
		ImageView imgV1 = (ImageView) weatherView
				.findViewById(R.id.weather_icon_night);
		imgV1.getLocationOnScreen(locationOnScreen);
		// For the night icon only the left position is kept. Its vertical start point reuses the
		// day icon's top.
		imageViewOneDayLeft[1] = locationOnScreen[0];
		TextView txtV1 = (TextView) weatherView
				.findViewById(R.id.textViewTemperature_day);
		txtV1.getLocationOnScreen(locationOnScreen);
		textViewOneDayTempLeft[0] = locationOnScreen[0];
		textViewOneDayTempTop = locationOnScreen[1];
		textViewOneDayTempSize = txtV1.getHeight();
		TextView txtV2 = (TextView) weatherView
				.findViewById(R.id.textViewTemperature_night);
		txtV2.getLocationOnScreen(locationOnScreen);
		// The night temperature likewise keeps only its left position, and the day temperature's
		// top and height are shared by both.
		textViewOneDayTempLeft[1] = locationOnScreen[0];
		ImageView imgV2 = (ImageView) weatherView.findViewById(R.id.separator_vertical);
		imgV2.getLocationOnScreen(locationOnScreen);
		imageViewOneSeparLeft = locationOnScreen[0];
		imageViewOneSeparTop = locationOnScreen[1];
		// The separator size is also the smaller side, which keeps a thin vertical line's ratio
		// based on its width.
		imageViewOneSeparSize = Math.min(imgV2.getWidth(), imgV2.getHeight());
	}

}
