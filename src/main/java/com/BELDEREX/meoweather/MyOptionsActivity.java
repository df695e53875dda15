/*
 * Settings screen that stores the temperature and wind speed choices and lists the saved cities,
 * letting the user delete them. Each spinner writes its selected position under TEMPERATURE or
 * WIND_SPEED once its first selection event has passed. The city list is read from CITY_COUNT and
 * the indexed CITY_NAME and CITY_COUNTRY keys that MyMapActivity writes, and OnDel, the
 * CityDeleted callback, compacts those keys and rebuilds the list adapter.
 */
package com.BELDEREX.meoweather;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.BELDEREX.meoweather.adapters.MyPerformanceArrayAdapter;
import com.BELDEREX.meoweather.interfaces.CityDeleted;

import java.util.ArrayList;

public class MyOptionsActivity extends ListActivity  implements View.OnClickListener, CityDeleted{
	private Button btForecast;
    protected ArrayAdapter<CharSequence> mAdapter;
    Spinner tempSpinner, windSpinner;
    private ArrayList<String> citiesNames;
    /**
     * The first onItemSelected of each spinner, fired for its initial selection, is skipped via
     * these flags so only later picks are saved.
     */
    private boolean tempReady = false;
    private boolean windReady = false;
    private SharedPreferences myPreferences;
    int selectedTemp, selectedWind;
    private int cityCount;
      
   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// Create the content view for this Activity
		setContentView(R.layout.main_options);
		
		citiesNames = new ArrayList<String>();
		
		myPreferences = getSharedPreferences("meowetherPref", MODE_PRIVATE);
		
		btForecast = (Button)findViewById(R.id.forecast_button_option);
        btForecast.setOnClickListener(this);
	    
	    // Stored positions index into the array resources and default to the first entry.
	    selectedTemp = myPreferences.getInt("TEMPERATURE", 0);
	    
	    tempSpinner = (Spinner) findViewById(R.id.spinner_temperature);
	    tempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(tempReady){
					SharedPreferences.Editor myEditor = myPreferences.edit();
				    myEditor.putInt("TEMPERATURE", position);
					myEditor.commit();
				}
				else{
					tempReady = true;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
	    	
	    });
	    mAdapter = ArrayAdapter.createFromResource(
                MyOptionsActivity.this,
                R.array.temperature_value, R.layout.spinner_item);

	    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	    tempSpinner.setAdapter(mAdapter);
	    tempSpinner.setSelection(selectedTemp);
	    
	    selectedWind = myPreferences.getInt("WIND_SPEED", 0);
	    windSpinner = (Spinner) findViewById(R.id.spinner_wind_speed);
	    windSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(windReady){
					SharedPreferences.Editor myEditor = myPreferences.edit();
				    myEditor.putInt("WIND_SPEED", position);
					myEditor.commit();
				}
				else{
					windReady = true;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
	    	
	    });
	    // mAdapter is reassigned here; the temperature spinner keeps the adapter it was already
	    // given.
	    mAdapter = ArrayAdapter.createFromResource(
                MyOptionsActivity.this,
                R.array.wind_speed_value, R.layout.spinner_item);

	    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	    windSpinner.setAdapter(mAdapter);
	    windSpinner.setSelection(selectedWind);      
	    
	    // Builds one "name\n(country)" line per slot below CITY_COUNT; a missing key gives an
	    // empty name or country.
	    cityCount = myPreferences.getInt("CITY_COUNT", 0);			
        if(cityCount > 0){
        	for(int i=0;  i<cityCount;  i++){
                try{
	                String name = myPreferences.getString("CITY_NAME"+ String.valueOf(i), "");
	                String country = myPreferences.getString("CITY_COUNTRY"+ String.valueOf(i), "");
	                citiesNames.add(name+"\n("+country+")");
                }catch(Exception ex){
                	citiesNames.add("Uncknown city"+"\n("+"Uncknown country"+")");
                }
            }
	    }
	    // This activity is passed both as the context and as the CityDeleted implementation.
	    MyPerformanceArrayAdapter performanceAdapter = new MyPerformanceArrayAdapter(this, citiesNames, this);
	    setListAdapter(performanceAdapter);
	    
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forecast_button_option:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Deletes slot index and shifts each later slot down by one, keeping slots 0 to CITY_COUNT-1
	 * filled; the last remaining city cannot be deleted. Example: with 3 cities, deleting 0 copies
	 * slot 1 to 0 and slot 2 to 1 and sets CITY_COUNT to 2, while the old slot 2 keys stay stored
	 * past the count.
	 */
	public void OnDel(int index) {
		int nowCount = myPreferences.getInt("CITY_COUNT", 0);
		if(nowCount > 1){
	        SharedPreferences.Editor myEditor = myPreferences.edit();
	        // When index is the last slot the loop below does not run, so only these removals
	        // clear it.
	        myEditor.remove("CITY_COUNTRY"+String.valueOf(index));
            myEditor.remove("CITY_NAME"+String.valueOf(index));
            myEditor.remove("LAT"+String.valueOf(index));
            myEditor.remove("LON"+String.valueOf(index));
            
        	for(int i=index; i<(nowCount-1); i++){
                myEditor.putString("CITY_COUNTRY"+String.valueOf(i), myPreferences.getString("CITY_COUNTRY"+String.valueOf(i+1), "Uncknown Country"));
                myEditor.putString("CITY_NAME"+String.valueOf(i), myPreferences.getString("CITY_NAME"+String.valueOf(i+1), "Uncknown City"));
                myEditor.putString("LAT"+String.valueOf(i), myPreferences.getString("LAT"+String.valueOf(i+1), "0.0"));
                myEditor.putString("LON"+String.valueOf(i), myPreferences.getString("LON"+String.valueOf(i+1), "0.0"));
                myEditor.commit();
                // citiesNames is shifted in step so the list rows match the stored slots.
                citiesNames.set(i, citiesNames.get(i+1));
    		}
        	citiesNames.remove(nowCount-1);
        	myEditor.putInt("CITY_COUNT", (nowCount-1));
        	// Flips CHANGE, as MyMapActivity does when it adds a city.
        	myEditor.putBoolean("CHANGE", !myPreferences.getBoolean("CHANGE", true));
        	myEditor.commit();
        	MyPerformanceArrayAdapter performanceAdapter = new MyPerformanceArrayAdapter(this, citiesNames, this);
    	    setListAdapter(performanceAdapter);
        }else{
        	Toast toast = Toast.makeText(getApplicationContext(), "Cannot delete last city", Toast.LENGTH_SHORT);
			toast.show();
        }
	}
	
	
     
}
