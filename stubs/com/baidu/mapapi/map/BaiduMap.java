// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap: the map controller of a
// MapView. It keeps the centre, the zoom and the markers, and has the MapView redraw them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private final MapView mapView;
	LatLng center;
	float zoom = 12;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		zoom = update.zoom;
		mapView.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions) {
			markers.add((MarkerOptions) options);
			mapView.invalidate();
		}
	}
}
