/*
 * Shows a popup balloon above a tapped map marker, with an add button that is visible only when
 * the marker's city is not among those saved in shared preferences. onTap first stores the focused
 * index and item, because onBalloonOpen and createAndDisplayBalloonOverlay both read them.
 * onBalloonOpen then sets viewButton, and createAndDisplayBalloonOverlay builds or reuses one
 * balloon view anchored at the item's point. Balloons of other overlays of this kind on the same
 * map are hidden. A touch on the balloon counts as a tap only when the finger moves less than 40
 * pixels on each axis, and a tap calls onBalloonTap, which subclasses override.
 */
package com.BELDEREX.meowether.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.BELDEREX.meoweather.R;
import com.BELDEREX.meoweather.interfaces.CityAdded;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	
	private MapView mapView;
	private BalloonOverlayView<Item> balloonView;
	private View clickRegion;
	private int viewOffset;
	/**
	 * Shared with the touch listener and setFocus, which reuse the last tapped index.
	 */
	private int currentFocusedIndex;
	final MapController mc;
	private int myNumber;
	private CityAdded cityAdded;
	/**
	 * Set by onBalloonOpen before every display. It is passed to a new view at creation and
	 * applied again through viewAddButton on each display.
	 */
	private boolean viewButton;
	private SharedPreferences myPreferences;
	
	private Item currentFocusedItem;
	
	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView, CityAdded cityAdded, int myNumber) {
		super(defaultMarker);
		this.mapView = mapView;	
		this.myNumber = myNumber; 
		viewOffset = 0;
		mc = mapView.getController();		
		this.cityAdded = cityAdded;
		
		// getMapView reads the mapView field, so that field must be assigned before this line.
		myPreferences = getMapView().getContext().getSharedPreferences(CONST.MY_PREF, Context.MODE_PRIVATE);
	}
	
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		// The shadow argument is replaced by false, so the superclass is never asked to draw a
		// shadow pass.
		return super.draw(canvas, mapView, false, when);
	}

	public void setBalloonBottomOffset(int pixels) {
		viewOffset = pixels;
	}
	
	public int getBalloonBottomOffset() {
		return viewOffset;
	}	
	
	/**
	 * The default logs the index and returns false. MyItemizedOverlay overrides it to hide the
	 * balloon.
	 */
	protected boolean onBalloonTap(int index, Item item) {
		Log.v("tag", "top on index "+index);
		return false;
	}

	/** The add button is shown only when the focused city is not saved yet. */
	protected void onBalloonOpen(int index) {
		viewButton = true;
		// Saved cities are pairs of keys with an index suffix, from 0 to CITY_COUNT minus 1. For
		// example, a count of 2 checks CITY_NAME0/CITY_COUNTRY0 and CITY_NAME1/CITY_COUNTRY1. The
		// title is matched against the name and the snippet against the country, ignoring case.
		// With a count of 0 the button stays shown.
		for (int i = 0; i < myPreferences.getInt(CONST.CITY_COUNT, 0); ++i) {			
			String country = myPreferences.getString(CONST.CITY_COUNTRY+String.valueOf(i), "");
			String city = myPreferences.getString(CONST.CITY_NAME+String.valueOf(i), "");
			if (city.equalsIgnoreCase(currentFocusedItem.getTitle()) && country.equalsIgnoreCase(currentFocusedItem.getSnippet())) {
				viewButton = false;
			}
		}
	}
	
	@Override
	public final boolean onTap(int index) {
		currentFocusedIndex = index;
		currentFocusedItem = createItem(index);
		onBalloonOpen(index);
		createAndDisplayBalloonOverlay(index);
		// Pans the map to the marker after the balloon is placed. Returning true marks the tap as
		// handled.
		mc.animateTo(currentFocusedItem.getPoint());		
		return true;
	}
	
	protected BalloonOverlayView<Item> createBalloonOverlayView(int index, boolean value) {
		return new BalloonOverlayView<Item>(getMapView().getContext(), getBalloonBottomOffset(), index, cityAdded, value, myNumber);
	}	
	
	protected MapView getMapView() {
		return mapView;
	}	
	
	/** Hide the balloon popup **/
	public void hideBalloon() {
		// The view is null until the first display.
		if(balloonView != null){
			balloonView.setVisibility(View.GONE);
		}
	}
	
    /** Hide other BalloonItemizedOverlays displayed on top of the MapView  */
    private void hideOtherBalloons(List<Overlay> overlays) {

        for (Overlay overlay : overlays) {
            if (overlay instanceof BalloonItemizedOverlay<?> && overlay != this) {
                ((BalloonItemizedOverlay<?>) overlay).hideBalloon();
            }
        }	       
    }
	
	private View.OnTouchListener createBalloonTouchListener() {
		return new View.OnTouchListener() {
			
	           // Kept between ACTION_DOWN and ACTION_UP so the distance moved can be measured.
	           float startX;
	           float startY;
	           
	           @Override
	           public boolean onTouch(View view, MotionEvent event) {
	               boolean processedTouchEvent = true;
	               View l = ((View) view.getParent()).findViewById(R.id.balloon_main_layout);
	               Drawable d = l.getBackground();
	               
	               if(event.getAction() == MotionEvent.ACTION_DOWN){
	                   final int[] states = {android.R.attr.state_pressed};
	                   // setState returns true only when the drawable's look changes, so a redraw
	                   // is requested only then.
	                   if(d.setState(states)){
	                       d.invalidateSelf();
	                   }                    
	                   startX = event.getX();
	                   startY = event.getY();
	               }else if(event.getAction() == MotionEvent.ACTION_UP) {
	                   final int[] states = {};
	                   if(d.setState(states)){
	                       d.invalidateSelf();
	                   }
	                   
	                   // Example: down at (100,100) and up at (130,110) gives differences of 30
	                   // and 10, so it is a tap. Up at (150,100) gives 50, so it is not.
	                   if( 
	                       Math.abs(startX - event.getX()) < 40 &&
	                       Math.abs(startY - event.getY()) < 40      
	                   ){
	                       onBalloonTap(currentFocusedIndex, currentFocusedItem);
	                   }
	               } else {
	                   // Other actions, such as ACTION_MOVE, are not consumed.
	                   processedTouchEvent = false;
	               }
	               
	               return processedTouchEvent;
	           }
	       };
	}	
	
	public Item getFocus() {
		return currentFocusedItem;
	}
	
	public void setFocus(Item item) {
		currentFocusedItem = item;
		if(currentFocusedItem == null) {
			hideBalloon();
		} else {
			// Uses the stored currentFocusedIndex; the index is not looked up from the item.
			createAndDisplayBalloonOverlay(currentFocusedIndex);
		}
	}
	
	private boolean createAndDisplayBalloonOverlay(int index) {
		
		boolean isRecycled;
		// The first call creates the view and attaches the touch listener once. Later calls reuse
		// that view and only update its index.
		if (balloonView == null) {
			balloonView = createBalloonOverlayView(index, viewButton);
			clickRegion = balloonView.findViewById(R.id.balloon_inner_layout);
			clickRegion.setOnTouchListener(createBalloonTouchListener());
			isRecycled = false;
		} else {
			isRecycled = true;
			balloonView.setIndex(index);
		}		
			
		// Kept hidden while its data and layout change, then shown again further down.
		balloonView.setVisibility(View.GONE);
		List<Overlay> mapOverlays = mapView.getOverlays();
		// With only one overlay there is nothing else to hide.
		if (mapOverlays.size() > 1) {
			hideOtherBalloons(mapOverlays);
		}	
		
		if (currentFocusedItem != null) 
			balloonView.setData(currentFocusedItem);
		
		GeoPoint point = currentFocusedItem.getPoint();
		// BOTTOM_CENTER places the balloon above the marker's point. MODE_MAP ties it to map
		// coordinates, so it moves when the map pans.
		MapView.LayoutParams params = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, 
				MapView.LayoutParams.WRAP_CONTENT, 
				point,
				MapView.LayoutParams.BOTTOM_CENTER);
		params.mode = MapView.LayoutParams.MODE_MAP;
		
		balloonView.setVisibility(View.VISIBLE);
		
		// A reused view is already a child of the map, so only its layout params change. A new
		// view is added exactly once.
		if (isRecycled) {
			balloonView.setLayoutParams(params);
		} else {
			mapView.addView(balloonView, params);
		}
		
		balloonView.viewAddButton(viewButton);
		
		return isRecycled;
	}
}
