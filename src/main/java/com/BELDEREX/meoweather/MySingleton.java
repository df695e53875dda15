/*
 * Process-wide holder of the latest device position, fed by network and GPS location updates.
 * getInstance creates the one instance from the first context passed, and StartLocationManager
 * must be called to begin updates. Each fix stores lat and lon and stops updates; only the first
 * fix is passed to the delegate, and updates restart a minute later.
 */
package com.BELDEREX.meoweather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.BELDEREX.meoweather.interfaces.OnLocationChanged;

public class MySingleton implements LocationListener{

    private static MySingleton instance = null;
    private OnLocationChanged delegate;
    private LocationManager myManagerGPS, myManagerNetwork;
    /**
     * True until the delegate has been told of the first fix; nothing sets it back to true.
     */
    private boolean isCoordinatesLoad;
    private Context context;
    private double lat, lon;    

    public void setDelegate(OnLocationChanged delegate) {
		this.delegate = delegate;
	}

    public double getLat() {
		return lat;
	}

    public double getLon() {
		return lon;
	}

    public void AbortLocationManager(){
    	if(myManagerNetwork!=null){
    		myManagerNetwork.removeUpdates(this);
    	}
    	
    	if(myManagerGPS!=null){
    		myManagerGPS.removeUpdates(this);
    	}
    }
    
	/**
	 * Registers on both providers with no minimum time or distance between updates.
	 */
	public void StartLocationManager(){
		myManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0, 0, this);
		myManagerGPS.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,this);
	}

	private MySingleton(Context cont) {
    	context = cont;
    	lat = 0;
    	lon = 0;
    	// Both fields receive the same location service; one is used for the network provider and
    	// the other for GPS.
    	myManagerNetwork = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		myManagerGPS = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		isCoordinatesLoad = true;
    }

    /**
     * The context of the first call is kept for the life of the instance; later contexts are
     * ignored.
     */
    public static MySingleton getInstance(Context context) {
        if( instance == null ) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
    
    public static void delete() {
        instance = null;
    }

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			lat = location.getLatitude();
			lon = location.getLongitude();
			// Updates stop after each fix, so each cycle ends with the first fix until the delayed
			// restart.
			this.AbortLocationManager();
			if(delegate != null && isCoordinatesLoad){
				delegate.OnChanged(lat, lon);
				isCoordinatesLoad = false;
			}
			//launch location manager again after a minute
    		Handler mHandler = new Handler();
    		// The Handler is created on the thread delivering this callback, so the restart is
    		// posted to that thread.
    		mHandler.postDelayed(new Runnable() {
    			public void run() {
    				// an instance dropped by delete() stays stopped
    				if (instance == MySingleton.this)
    					StartLocationManager();
    			}
    		}, 60000);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
    
    
}
