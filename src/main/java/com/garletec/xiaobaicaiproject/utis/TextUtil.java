/*
 * Joins text pieces into one SpannableString and gives each piece its own colour, size and click
 * callback. The span ranges are computed from the running length of the pieces before it.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 多段不同颜色、大小且可点击的文字
 */
public class TextUtil {

	public interface ClickListener {
		/** @param position 被点击的文字段的下标 */
		void click(int position);
	}

	/**
	 * 把各段文字拼在一起显示，第i段使用colors的第i个颜色、sizes的第i个大小(sp)，点击第i段回调click(i)
	 */
	public static void setText(Context context, TextView textView, ArrayList<String> strs,
			ArrayList<Integer> colors, ArrayList<Float> sizes, final ClickListener listener) {
		StringBuilder builder = new StringBuilder();
		for (String str : strs) {
			builder.append(str);
		}
		SpannableString spannable = new SpannableString(builder.toString());
		int start = 0;
		// colors and sizes are read at the same index as strs, so each needs at least strs.size()
		// entries. For example, the pieces "ab" and "cde" get the ranges [0,2) and [2,5).
		for (int i = 0; i < strs.size(); i++) {
			int end = start + strs.get(i).length();
			final int position = i;
			final int color = colors.get(i);
			// AbsoluteSizeSpan takes pixels, so the sp value is converted; 14 sp at a scaled
			// density of 2 gives 28.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizes.get(i),
					context.getResources().getDisplayMetrics());
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.click(position);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// Overrides the default link drawing, which uses the link colour with an
					// underline, so the piece keeps its own colour.
					ds.setColor(color);
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = end;
		}
		textView.setText(spannable);
		// Without LinkMovementMethod, the ClickableSpans would not receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
