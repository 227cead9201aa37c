/*
 * An ImageView that draws its drawable as a circle filling the smaller side of the padded area,
 * with an optional stroke border. onDraw turns the drawable into a bitmap, then scales and centers
 * it through a shader matrix so the circle is covered as with center-crop. It then paints the
 * circle with that shader. The ImageView's own drawing and scaleType are not used.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.R;

/**
 * 圆形图片，可带边框（border_width、border_color）
 */
public class CircleImageView extends ImageView {
	private int borderWidth;
	private int borderColor;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// The border width defaults to 0 (no border) and the color to black.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		// The border paint only strokes outlines, so it draws a ring rather than a filled disc.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn without a drawable, or when the padding leaves no room.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, width, height);
		// The diameter is the smaller padded side. For example, 200 x 120 gives radius 60,
		// centered in the padded area.
		float radius = Math.min(width, height) / 2f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// 按中心裁剪缩放到圆的直径
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The scale makes the bitmap's shorter side equal the diameter. A 400 x 300 bitmap in a
		// 120 px circle gets scale 0.4 and becomes 160 x 120. It is then shifted so its center
		// meets the circle's center.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		// The shader and matrix are rebuilt every frame, so a new image or size needs no extra
		// handling.
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centered on its path, so the radius is pulled in by half the width to
			// keep the ring inside the circle's edge. Radius 60 with a 4 px border strokes at 58,
			// covering 56 to 60.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable, int width, int height) {
		// A BitmapDrawable's bitmap is used directly, with no copy.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn into a new bitmap at their intrinsic size, or at the padded
		// view size when they report none, as a ColorDrawable does.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds are saved and restored, so drawing into the off-screen bitmap does not change
		// where the drawable is placed elsewhere.
		Rect bounds = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return bitmap;
	}
}
