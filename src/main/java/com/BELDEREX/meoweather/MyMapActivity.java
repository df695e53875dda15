/*
 * Shows the stored first city and, after a search, the matching cities on a Google map, and lets
 * the user save one of them or the device location into the city list kept in shared preferences.
 * Search results are drawn as green pins in itemizedOverlayAll and the selected city as a single
 * red pin in itemizedOverlayOne, while RedrawMapview places the pins and moves the camera.
 * onResume rebuilds both overlays and citiesAll, and reverse-geocodes the position held by
 * MySingleton into currentCity. The checkbox switches the red pin between firstCity and
 * currentCity, and OnAdd, the CityAdded callback, writes the chosen city into the indexed
 * preference keys.
 */
package com.BELDEREX.meoweather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.BELDEREX.meoweather.interfaces.CityAdded;
import com.BELDEREX.meoweather.tasks.AbstractAsyncRequestGet;
import com.BELDEREX.meowether.classes.CONST;
import com.BELDEREX.meowether.classes.City;
import com.BELDEREX.meowether.classes.MyItemizedOverlay;
import com.BELDEREX.meowether.classes.RequestCreater;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyMapActivity extends MapActivity  implements View.OnClickListener, TextView.OnEditorActionListener, CityAdded, CompoundButton.OnCheckedChangeListener{
	private MapView mapView;
	private Button btForecast;
	private EditText editText;
	/**
	 * selectedCity is the city under the red pin: firstCity normally, or currentCity while the
	 * checkbox is checked.
	 */
	private City selectedCity, currentCity;
	MyItemizedOverlay  itemizedOverlayAll, itemizedOverlayOne ;
	Drawable drawableRedPin, drawableGreenPin;
	/**
	 * Holds the search results followed by selectedCity as its last element; onCheckedChanged and
	 * OnAdd rely on that order.
	 */
	private ArrayList<City> citiesAll;
	private int cityCount;
	private SharedPreferences myPreferences;
	private CheckBox checkBox;
	/**
	 * Device coordinates copied from MySingleton in onResume; both are 0 until the singleton has
	 * received its first location fix.
	 */
	double lat, lon;
	/**
	 * City stored at preference slot 0, or the device location once OnAdd has saved it there.
	 */
	private City firstCity;

	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_map);     
        
        // Same preference file that MyOptionsActivity reads and edits, so CITY_COUNT and the
        // indexed city keys are shared between the two screens.
        myPreferences = getSharedPreferences("meowetherPref", MODE_PRIVATE);
        
      
        
        btForecast = (Button)findViewById(R.id.forecast_button_map);
        btForecast.setOnClickListener(this);
        
        editText = (EditText)findViewById(R.id.city_find_edittext);
        editText.setOnEditorActionListener(this);     
        
        

        checkBox = (CheckBox)findViewById(R.id.custom_location_check);
        checkBox.setOnCheckedChangeListener(this);
    	 
    }
        
    @Override
	protected void onResume() {
    	citiesAll = new ArrayList<City>();
    	
    	mapView = (MapView) findViewById(R.id.mapView);
    	mapView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideBalloon();				
				// Returning false lets the map still handle the touch for panning and zooming
				// after any open balloon has been hidden.
				return false;
			}
		});

    	// Fires onCheckedChanged only if the box was checked. That handler then works on the
    	// overlays and firstCity left from the previous resume; what it leaves is cleared here,
    	// before both are rebuilt below.
    	checkBox.setChecked(false);
    	mapView.getOverlays().clear();
    	citiesAll.clear();
        drawableRedPin = this.getResources().getDrawable(R.drawable.pin_red);
        drawableGreenPin = this.getResources().getDrawable(R.drawable.pin_green);
        
    	
    	// Missing preferences give placeholder names and 0.0 coordinates, so the red pin then sits
    	// at latitude and longitude zero.
    	firstCity = new City();
		firstCity.setName(myPreferences.getString("CITY_NAME0", "Unknown City"));
		firstCity.setCountry(myPreferences.getString("CITY_COUNTRY0", "Unknown Country"));
		firstCity.setLat(myPreferences.getString("LAT0", "0.0"));
		firstCity.setLon(myPreferences.getString("LON0", "0.0"));
		
		ArrayList<City> cities = new ArrayList<City>(); 
		cities.add(firstCity);
		
		selectedCity = firstCity;
        
        citiesAll.addAll(cities);
        
        itemizedOverlayAll = new MyItemizedOverlay(drawableGreenPin, mapView, this, 0);
        itemizedOverlayOne = new MyItemizedOverlay(drawableRedPin, mapView, this, 1);
        // Draws only the red pin with showAll false, so the map centers on firstCity at zoom 8,
        // and the red overlay is now the last entry of the overlay list.
        RedrawMapview(cities, 1, false);
        lat = MySingleton.getInstance(getApplicationContext()).getLat();
        lon = MySingleton.getInstance(getApplicationContext()).getLon();
        
        
        currentCity = new City();
    	currentCity.setLat(String.valueOf(lat));
    	currentCity.setLon(String.valueOf(lon));
    	// Reverse geocoding runs synchronously here and asks for at most one address; on
    	// IOException or an empty result both names fall back to the placeholders.
    	Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
		List<Address> addresses;
		try {
				addresses = geocoder.getFromLocation(lat, lon, 1);
				if (addresses == null || addresses.size() == 0) {
					currentCity.setCountry("Unknown Country");
					currentCity.setName("Unknown City");
				}
				else{
					currentCity.setCountry(addresses.get(0).getCountryName());
					currentCity.setName(addresses.get(0).getLocality());
					// An address without a locality gets the same placeholder name.
					if(currentCity.getName() == null){
						currentCity.setName("Unknown City");
					}
				}
		} catch (IOException e) {
			currentCity.setCountry("Unknown Country");
			currentCity.setName("Unknown City");
		}
        
		super.onResume();
	}
    
    /**
     * Closes the balloon of both overlays; called before redraws and on every map touch so no
     * stale balloon stays over the map.
     */
    private void hideBalloon(){
    	itemizedOverlayAll.hideBalloon();
		itemizedOverlayOne.hideBalloon();
    }
    
	@Override
	protected boolean isRouteDisplayed() {		
		return false;
	}


	/**
	 * The forecast button only finishes this activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forecast_button_map:
			this.finish();
			break;

		default:
			break;
		}
		
	}


	/**
	 * Reacts only to the keyboard Search action and returns true only when a request was started;
	 * blank text, or text with anything other than English letters and spaces, shows a toast
	 * instead.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isProcessed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String strRequest = "";
			if(!editText.getText().toString().trim().equalsIgnoreCase("")){
				if(!isValid(editText.getText().toString())){
					Toast toast = Toast.makeText(getApplicationContext(), "City must contains only english letters", Toast.LENGTH_LONG);
					toast.show();
				}else{
					try{
						// The city is URL-encoded before being put into the request, e.g. "New
						// York" becomes "New+York".
						String encodedCity = URLEncoder.encode(editText.getText().toString());
						strRequest = RequestCreater.MakeCityXmlRequest(encodedCity);
						hideBalloon();
					}catch(Exception ex){}

					// The task gets the value 1, the request string and the application context;
					// its result is handled in myAsyncTask.onPostExecute.
					new myAsyncTask().execute(1, strRequest, getApplicationContext());
					isProcessed = true;
				}
			}else {
				CharSequence text = "Enter city for request";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(getApplicationContext(), text, duration);
				toast.show();
			}
		}
		return isProcessed;
	}
        
	/**
	 * Menu opens the options screen and Back finishes this one; only the first press counts, and
	 * repeats or any other key return false so they are not consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = true;
	    if ((keyCode == KeyEvent.KEYCODE_MENU)&& (event.getRepeatCount() == 0)) {
	    	Intent intentOptions = new Intent(MyMapActivity.this, MyOptionsActivity.class);
			startActivity(intentOptions);
	    } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
	    	this.finish();
	    } else {
	        result = false;
	    }
	    return result;
	}
	
    /**
     * numberItemize other than 1 rebuilds the green overlay from every city in myCities; 1
     * rebuilds the red overlay from myCities.get(0) only. The overlay is appended to the map's
     * list without removing an earlier copy, so callers clear or remove it first. Coordinates
     * become microdegrees, e.g. latitude 50.45 gives 50450000.
     */
    private void RedrawMapview(ArrayList<City> myCities, int numberItemize, boolean showAll){
    	List<Overlay> mapOverlays = mapView.getOverlays();
        MapController mapController = mapView.getController();
    	
        //handle each city
        int i;
        //place a pin for every city unless only the selected city is drawn
        if (numberItemize!=1){
        	itemizedOverlayAll.Clear();
        	for (i=0; i<myCities.size();  i++){
	            //latitude and longitude
	    		GeoPoint point = new GeoPoint(
	                (int)(myCities.get(i).getLat()*1E6),
	                (int)(myCities.get(i).getLon()*1E6));     
	            //new instance of OverlayItem with your info which will be displayed on the balloon        
	            OverlayItem overlayItem = new OverlayItem(point, myCities.get(i).getName(), myCities.get(i).getCountry());
	            // here we add our overlay to the list
	            itemizedOverlayAll.addOverlay(overlayItem);
        	}
	         // here we add our overlay to the list of overlays of 'MapView'
	        mapOverlays.add(itemizedOverlayAll);
        }
        else{
        	itemizedOverlayOne.Clear();
            //latitude and longitude        
            GeoPoint point = new GeoPoint((int)(myCities.get(0).getLat()* 1E6),(int)(myCities.get(0).getLon()* 1E6));
            //new instance of OverlayItem with your info which will be displayed on the balloon    
            OverlayItem overlayItem = new OverlayItem(point, myCities.get(0).getName(), myCities.get(0).getCountry());
            // here we add our overlay to the list
            itemizedOverlayOne.addOverlay(overlayItem);
         // here we add our overlay to the list of overlays of 'MapView'
            mapOverlays.add(itemizedOverlayOne);
        }
        // With showAll and at least two cities, the view fits all of citiesAll, not just myCities.
        // Example: latitudes 50.0 and 52.0 give minLat 50000000 and maxLat 52000000, a center of
        // 51000000 and a span of 2000000, widened by 1.2 to 2400000 so edge pins stay inside the
        // view.
        if(showAll && (citiesAll.size() > 1)){
        	int latSpan, lngSpan;
			// The extreme seeds make the first city set both bounds.
			int minLat=Integer.MAX_VALUE;   
	    	int maxLat=Integer.MIN_VALUE;
	    	int minLong=Integer.MAX_VALUE;
	    	int maxLong=Integer.MIN_VALUE;
			int geoLat;
	    	int geoLon;
			for (i=0; i<citiesAll.size(); i++){
	              //calculate min and max
	    		  geoLat = (int) (citiesAll.get(i).getLat()*1E6);
	    		  geoLon = (int) (citiesAll.get(i).getLon()*1E6);
	              maxLat = Math.max(geoLat, maxLat);   
	              minLat = Math.min(geoLat, minLat);   
	              maxLong = Math.max(geoLon, maxLong);   
	              minLong = Math.min(geoLon, minLong);  
	        }

	        //create latitude and longitude spans
	        latSpan = maxLat - minLat;   
	        lngSpan = maxLong - minLong; 
	        //create new GeoPoint, which will be the center of map
	        GeoPoint centerPoint = new GeoPoint((maxLat + minLat) / 2, (maxLong + minLong) / 2);   
	        mapController.animateTo(centerPoint);  
	        mapController.zoomToSpan((int)(Math.abs(latSpan)*1.2), (int)(Math.abs(lngSpan)*1.2));   
        }
        else{
        	// Otherwise the camera centers on the first city passed in and uses the fixed zoom
        	// level 8.
        	GeoPoint point = new GeoPoint(
		            (int)(myCities.get(0).getLat()*1E6),
		            (int)(myCities.get(0).getLon()*1E6));
	        mapController.animateTo(point);  
            mapController.setZoom(8); 
        }
        
        //refresh map
        mapView.invalidate();
        
        //hide keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Closes the soft keyboard that a search leaves open.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    	
    }

    
    /**
     * Handles the city search response; a null or empty result only shows a toast and leaves the
     * map and citiesAll as they were.
     */
    public class myAsyncTask extends AbstractAsyncRequestGet {
 	   
 	   @Override
 	  protected void onPostExecute(Object result) {
 		  if (result != null){
 			  ArrayList<City> cities = (ArrayList<City>)result;
 	  			
 				if(cities.size() > 0){
 					List<Overlay> mapOverlays = mapView.getOverlays();
 					// Replaces the whole overlay list and citiesAll with the results, then appends
 					// selectedCity so citiesAll again ends with the red-pin city and the red
 					// overlay is last in the overlay list.
 					mapOverlays.clear();
 					citiesAll.clear();
 					citiesAll.addAll(cities);
 					// The first redraw fits only the results; the second, after selectedCity is
 					// added, refits over results plus the red pin. With a single result the first
 					// call centers on it at zoom 8, since citiesAll has one element, and the
 					// second then fits both cities.
 					RedrawMapview(cities, 0, true);
 					
 					cities = new ArrayList<City>();
 					cities.add(selectedCity);
 					citiesAll.addAll(cities);
 					RedrawMapview(cities, 1, true);
 					
 				}else{
 					Toast toast = Toast.makeText(getApplicationContext(), "No results at the request", Toast.LENGTH_LONG);
 					toast.show();
 				}
 				
 		  }else{
 				Toast toast = Toast.makeText(getApplicationContext(), "No results at the request", Toast.LENGTH_LONG);
 				toast.show();			
 			}
      }			   	 
    }


	/**
	 * Saves a city chosen on the map; index is its position in citiesAll and myNumber tells which
	 * overlay it came from, the red one having been built with 1. With the checkbox checked and
	 * myNumber 1 the device location is inserted at slot 0; otherwise citiesAll.get(index) is
	 * appended at slot CITY_COUNT. Each save flips the CHANGE boolean.
	 */
	public void OnAdd(int index, int myNumber) {
		cityCount = myPreferences.getInt("CITY_COUNT", 0);			

        SharedPreferences.Editor myEditor = myPreferences.edit();
        if(checkBox.isChecked()&&(myNumber==1)){
        	//shift stored cities one position up
            if(cityCount < CONST.MAX_CITY_COUNT){
            	// Walks down from cityCount so every slot is copied up before it is overwritten;
            	// with 2 stored cities slot 1 goes to 2, then slot 0 to 1, leaving slot 0 free for
            	// the current city. Reads come from committed preferences, not the pending editor.
            	for(int i=cityCount; i>0; i--){
            		myEditor.putString("CITY_COUNTRY"+String.valueOf(i), myPreferences.getString("CITY_COUNTRY"+String.valueOf(i-1), "Uncknown Country"));
                    myEditor.putString("CITY_NAME"+String.valueOf(i), myPreferences.getString("CITY_NAME"+String.valueOf(i-1), "Uncknown City"));
                    myEditor.putString("LAT"+String.valueOf(i), myPreferences.getString("LAT"+String.valueOf(i-1), "0.0"));
                    myEditor.putString("LON"+String.valueOf(i), myPreferences.getString("LON"+String.valueOf(i-1), "0.0"));
                    myEditor.commit();
        		}
            	
            }else{
            	// At the limit nothing is shifted, so slot 0 is overwritten and the toast names
            	// the city being replaced.
            	String strNameOld = myPreferences.getString("CITY_NAME0", "Unknown City").toUpperCase();
            	String strNameNew = currentCity.getName().toUpperCase();
            	CharSequence text = "City " + strNameOld + " replaced by " + strNameNew;
            	int duration = Toast.LENGTH_LONG;
            	Toast toast = Toast.makeText(getApplicationContext(), text, duration);
            	toast.show();
            	hideBalloon();
            }
        	
        	//put to index 0 current item
        	myEditor.putString("CITY_NAME"+String.valueOf(0), currentCity.getName());
        	myEditor.putString("CITY_COUNTRY"+String.valueOf(0), currentCity.getCountry());
        	myEditor.putString("LAT"+String.valueOf(0), String.valueOf(currentCity.getLat()));
        	myEditor.putString("LON"+String.valueOf(0), String.valueOf(currentCity.getLon()));
        	// Keeps the unchecked red pin in step with what is now stored at slot 0.
        	firstCity = currentCity;
        	
        	// The count grows only below the limit; at the limit the list keeps its size. CHANGE
        	// is flipped in both branches.
        	if(cityCount < CONST.MAX_CITY_COUNT){
            	myEditor.putInt("CITY_COUNT", (cityCount+1));
            	myEditor.putBoolean("CHANGE", !myPreferences.getBoolean("CHANGE", true));
            }else{
            	if(!myPreferences.getBoolean("CHANGE", true)){
            		myEditor.putBoolean("CHANGE", true);
            	}
            	else{
            		myEditor.putBoolean("CHANGE", false);
            	}
            }
        	myEditor.commit();
        }else{
        	// Appends at slot cityCount, the first free index: with 2 cities the new one is stored
        	// under CITY_NAME2 and CITY_COUNT becomes 3.
        	if(cityCount < CONST.MAX_CITY_COUNT){
            	myEditor.putString("CITY_NAME"+String.valueOf(cityCount), citiesAll.get(index).getName());
    	        myEditor.putString("LAT"+String.valueOf(cityCount), String.valueOf(citiesAll.get(index).getLat()));
    	        myEditor.putString("LON"+String.valueOf(cityCount), String.valueOf(citiesAll.get(index).getLon()));
    	        myEditor.putString("CITY_COUNTRY"+String.valueOf(cityCount), citiesAll.get(index).getCountry());        
            	myEditor.putInt("CITY_COUNT", (cityCount+1));
            	if(!myPreferences.getBoolean("CHANGE", true)){
            		myEditor.putBoolean("CHANGE", true);
            	}
            	else{
            		myEditor.putBoolean("CHANGE", false);
            	}
                myEditor.commit();
            } else{
            	Toast toast = Toast.makeText(getApplicationContext(), "Cannot add more then 3 cities. Delete city in options", Toast.LENGTH_LONG);
            	toast.show();
            }
        }
	}

	/**
	 * Swaps the red pin between currentCity when checked and firstCity when unchecked. It drops
	 * the last overlay and the last element of citiesAll, relying on these being the previous red
	 * overlay and selectedCity, then redraws with showAll so any search results stay in view.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.custom_location_check:
			hideBalloon();
			List<Overlay> mapOverlays = mapView.getOverlays();
			mapOverlays.remove(mapOverlays.size()-1);
			if(isChecked){
				selectedCity = currentCity;
			}else{
				selectedCity = firstCity;
			}
			ArrayList<City> citiesTemp = new ArrayList<City>();
			citiesTemp.add(selectedCity);
			if(citiesAll.size() > 0){
				citiesAll.remove(citiesAll.size()-1);
			}
			citiesAll.add(selectedCity);
			RedrawMapview(citiesTemp, 1, true);
			break;

		default:
			break;
		}
	}

	/**
	 * True only for one or more English letters and spaces: "New York" passes, while "Kyiv-1" and
	 * "" fail.
	 */
	static boolean isValid(String newLocationName) {
	    return newLocationName.matches("^[a-zA-Z ]+$");
	}
}
