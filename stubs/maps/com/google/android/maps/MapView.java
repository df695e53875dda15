/*
 * Stand-in for the Google Maps library's MapView. It renders no map: it keeps a centre and a zoom,
 * draws its overlays over a plain background and lays out its children at their points.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	static final int MAX_ZOOM = 21;
	/** Pixels that a world's width spans at zoom 1. */
	private static final double WORLD_PX = 512;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	private double pixelsPerE6(int zoomLevel) {
		return WORLD_PX * Math.pow(2, zoomLevel - 1) / 360e6;
	}

	/** Micro-degrees that the map's smaller side shows at the given zoom. */
	int spanE6(int zoomLevel) {
		int side = Math.min(getWidth(), getHeight());
		return (int) Math.min(Integer.MAX_VALUE, (side > 0 ? side : WORLD_PX) / pixelsPerE6(zoomLevel));
	}

	Point toPixels(GeoPoint point) {
		double scale = pixelsPerE6(zoom);
		return new Point(
				(int) (getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) * scale),
				(int) (getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) * scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false, getDrawingTime());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	/** Each child stands bottom-centre on its point. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (!(params instanceof LayoutParams)) {
				continue;
			}
			Point p = toPixels(((LayoutParams) params).point);
			int w = child.getMeasuredWidth();
			child.layout(p.x - w / 2, p.y - child.getMeasuredHeight(), p.x - w / 2 + w, p.y);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int BOTTOM_CENTER = 81;

		public int mode;
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}
}
