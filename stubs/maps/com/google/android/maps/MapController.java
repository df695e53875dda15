/*
 * Stand-in for the Google Maps library's MapController: it moves the centre and sets the zoom of
 * its MapView.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoom;
	}

	/** Picks the closest zoom at which both spans, in micro-degrees, fit on the map. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = MapView.MAX_ZOOM;
		while (zoom > 1 && (mapView.spanE6(zoom) < latSpanE6 || mapView.spanE6(zoom) < lonSpanE6)) {
			zoom--;
		}
		setZoom(zoom);
	}
}
