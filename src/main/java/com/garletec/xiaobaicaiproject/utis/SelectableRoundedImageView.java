/*
 * An ImageView that clips its drawing to a rounded rectangle, or an oval, inside its padding, and
 * optionally strokes the same shape as a border. The radii come from XML attributes or
 * setCornerRadiiDP, and onDraw rebuilds the path from the current size on every draw.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.R;

/**
 * 四个角可分别设置圆角的图片（或椭圆），可带边框
 */
public class SelectableRoundedImageView extends ImageView {
	/** 左上、右上、右下、左下，每个角x、y两个值，单位px */
	private final float[] radii = new float[8];
	/**
	 * In px; at 0 or below, no border is drawn.
	 */
	private float borderWidth;
	private int borderColor;
	private boolean isOval;
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView);
		// The arguments follow setRadii's order: left-top, right-top, left-bottom, right-bottom.
		setRadii(a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0),
				a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0),
				a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0),
				a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0));
		borderWidth = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_border_width, 0);
		borderColor = a.getColor(R.styleable.SelectableRoundedImageView_sriv_border_color, Color.BLACK);
		isOval = a.getBoolean(R.styleable.SelectableRoundedImageView_sriv_oval, false);
		a.recycle();
		// STROKE makes drawPath outline the shape instead of painting over the image.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/** 设置四个角的圆角半径，单位dp */
	public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
		float density = getResources().getDisplayMetrics().density;
		setRadii(leftTop * density, rightTop * density, leftBottom * density, rightBottom * density);
		// setRadii only fills the array, so invalidate is needed for the new corners to appear.
		invalidate();
	}

	private void setRadii(float leftTop, float rightTop, float leftBottom, float rightBottom) {
		// Path.addRoundRect reads x,y pairs clockwise from the top-left, so bottom-right comes
		// before bottom-left; setRadii(4, 8, 12, 16) stores {4,4,8,8,16,16,12,12}.
		radii[0] = radii[1] = leftTop;
		radii[2] = radii[3] = rightTop;
		radii[4] = radii[5] = rightBottom;
		radii[6] = radii[7] = leftBottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		path.reset();
		if (isOval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, radii, Path.Direction.CW);
		}
		// The clip applies only to the image. The border is drawn after restore, so the stroke,
		// centred on the path, is not cut off by the clip.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawPath(path, borderPaint);
		}
	}
}
