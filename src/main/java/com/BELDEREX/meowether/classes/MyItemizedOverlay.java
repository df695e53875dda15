/*
 * A concrete balloon overlay backed by an in-memory list of OverlayItems. ItemizedOverlay reads
 * the items through size and createItem. populate runs after each change so the overlay picks up
 * the new list.
 */
package com.BELDEREX.meowether.classes;

import android.graphics.drawable.Drawable;

import com.BELDEREX.meoweather.interfaces.CityAdded;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {
	   private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();

	   
	   public MyItemizedOverlay(Drawable marker, MapView mapView, CityAdded cityAdded, int myNumber) {
	      // boundCenter sets the marker's bounds so the drawable is centred on its point.
	      super(boundCenter(marker), mapView, cityAdded, myNumber);
	   }
	   
	   
	   public void addOverlay(OverlayItem overlay) {
	       m_overlays.add(overlay);
	       populate();
	   }
	   
	   public void Clear() {
	       m_overlays.clear();
	       populate();
	   }
	   
	   @Override
	   protected OverlayItem createItem(int i) {
	      return (m_overlays.get(i));
	   }
	   
	   @Override
	   public int size() {
	      return (m_overlays.size());
	   }
	   
	   
	   @Override
	   protected boolean onBalloonTap(int index, OverlayItem item) {
	      this.hideBalloon();
	      return true;
	   }
	}
