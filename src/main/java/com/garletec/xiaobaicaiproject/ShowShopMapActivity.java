/*
 * Shows a shop's location on a map. It reads the latitude "lay", the longitude "log" and the
 * "address" from the intent, centres the map on that point at zoom 17, and adds a red pin titled
 * with the address. The MapView's resume, pause and destroy calls follow the activity's lifecycle,
 * and the header back button closes the screen.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 商家位置地图:显示ShowShopActivity传来的商家经纬度(log、lay)和地址(address)
 */
public class ShowShopMapActivity extends BaseActivity implements View.OnClickListener {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_baidu_map);
		super.onCreate(savedInstanceState);
		headTitle.setText(R.string.shop_map_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);

		Intent intent = getIntent();
		// LatLng takes latitude first, so "lay" is the latitude and "log" the longitude. Missing
		// extras give the point 0, 0.
		LatLng shopPoint = new LatLng(intent.getDoubleExtra("lay", 0), intent.getDoubleExtra("log", 0));
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(shopPoint, 17));
		// The pin's title is the address extra, or null if the intent has none.
		mMapView.getMap().addOverlay(new MarkerOptions().position(shopPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red))
				.title(intent.getStringExtra("address")));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_search) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is given each lifecycle call of the activity so it can pause, resume and
		// free its map rendering.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
