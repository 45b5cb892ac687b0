/*
 * ImageView that draws with rounded corners. Each draw renders the normal image into an offscreen
 * bitmap and cuts the four corner regions out with a DST_OUT paint. It then copies the result onto
 * the real canvas. Corner width and height come from styled attributes in pixels, or else 5 scaled
 * by screen density, so density 2 gives 10 px. The scale type is always forced to center crop.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtazo.library.StyleableIds;

public final class RoundImageView extends ImageView {
	
	
	/**
	 * Shared across all instances. DST_OUT clears destination pixels by the source alpha, so
	 * opaque white erases fully and the color itself never shows.
	 */
	private static Paint	cornerPaint				= new Paint();
	private static Paint	bitmapPaint;
	
	private int				cornerWidth				= 5;
	private int				cornerHeight			= 5;
	
	static {
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}
	
	public RoundImageView(Context context) {
		super(context);
		init(context, null);
	}
	
	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		if (null != attrs) {
			TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.RoundImageView);
			// With attributes present, a missing value keeps the unscaled 5 px default, unlike the
			// density-scaled branch below.
			cornerWidth = array.getDimensionPixelSize(0, cornerWidth);
			cornerHeight = array.getDimensionPixelSize(1, cornerHeight);
			array.recycle();
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			cornerWidth = (int) (cornerWidth * density);
			cornerHeight = (int) (density * cornerHeight);
		}
	}
	
	/**
	 * Path from the corner along both edges, then a quarter ellipse in a box twice the corner
	 * size, sweeping from -90° back to 180°. Closing it leaves just the area outside the curve,
	 * which DST_OUT erases. With cornerWidth 10, the box spans 0–20.
	 */
	private void drawTopLeftCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(0, cornerHeight);
		p.lineTo(0, 0);
		p.lineTo(cornerWidth, 0);
		p.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90, -90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}
	
	/**
	 * Same shape mirrored to the bottom-left; the arc runs from 90° to 180° in a box anchored to
	 * the bottom edge.
	 */
	private void drawBottomLeftCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(0, getHeight() - cornerHeight);
		p.lineTo(0, getHeight());
		p.lineTo(cornerWidth, getHeight());
		p.arcTo(new RectF(0, getHeight() - cornerHeight * 2, cornerWidth * 2, getHeight()), 90, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}
	
	/**
	 * Mirrored to the top-right; the arc sweeps from -90° to 0°.
	 */
	private void drawTopRightCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(getWidth(), cornerHeight);
		p.lineTo(getWidth(), 0);
		p.lineTo(getWidth() - cornerWidth, 0);
		p.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), cornerHeight * 2 + 0), -90, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}
	
	/**
	 * Mirrored to the bottom-right; the arc sweeps from 0° to 90°.
	 */
	private void drawBottomRightCorner(Canvas canvas) {
		Path p = new Path();
		p.moveTo(getWidth() - cornerWidth, getHeight());
		p.lineTo(getWidth(), getHeight());
		p.lineTo(getWidth(), getHeight() - cornerHeight);
		p.arcTo(new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2, getWidth(),
				getHeight()), 0, 90);
		p.close();
		canvas.drawPath(p, cornerPaint);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Renders into a new ARGB_8888 bitmap on every draw, so the corners become transparent
		// without erasing what is already on the target canvas. A view without area draws nothing.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// The full view, with its background and image, goes into the offscreen canvas, so the
		// corner cut also trims the background.
		super.draw(c);
		drawTopLeftCorner(c);
		drawTopRightCorner(c);
		drawBottomLeftCorner(c);
		drawBottomRightCorner(c);
		// Drawn with the plain paint so the transparent corners show whatever lies beneath.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
}
