// Stand-in for the Baidu map SDK view com.baidu.mapapi.map.MapView. It is not a map: a plain View
// that stands in for the map renderer. It draws each marker (its image, or a red dot) placed
// around the map centre, with the marker's title and its coordinates as text.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		float density = getResources().getDisplayMetrics().density;
		// Pixels per degree at this zoom (256 px tiles, plain equirectangular).
		double scale = 256 * Math.pow(2, map.zoom) / 360;
		for (MarkerOptions marker : map.markers) {
			if (marker.position == null) {
				continue;
			}
			float x = getWidth() / 2f;
			float y = getHeight() / 2f;
			if (map.center != null) {
				x += (float) ((marker.position.longitude - map.center.longitude) * scale);
				y -= (float) ((marker.position.latitude - map.center.latitude) * scale);
			}
			Bitmap icon = marker.icon == null ? null
					: BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
			if (icon != null) {
				canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(x, y, 6 * density, paint);
			}
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(14 * density);
			paint.setTextAlign(Paint.Align.CENTER);
			if (marker.title != null) {
				canvas.drawText(marker.title, x, y + 20 * density, paint);
			}
			canvas.drawText(marker.position.latitude + ", " + marker.position.longitude, x, y + 38 * density, paint);
		}
	}
}
