/*
 * Draws an extra foreground drawable over an ImageView's image, placed with the same padding
 * offset and draw matrix the image uses. The foreground comes from the first attribute of
 * StyleableIds.ForegroundImageView, or else a library selector, and setForegroundDrawable,
 * setForegroundResource or setForegroundColor can replace it. Its bounds are recomputed when the
 * frame, the image matrix or the foreground changes. View state, visibility and invalidation are
 * forwarded to it so a stateful selector follows presses.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtazo.library.ImageIds;
import com.obtazo.library.StyleableIds;

import java.lang.reflect.Field;

public class ForegroundImageView extends ImageView {
	
	/**
	 * The drawable drawn over the image; null means nothing extra is drawn. While it is set, its
	 * callback is this view.
	 */
	private Drawable foregroundDrawable;

	public ForegroundImageView(Context context) {
		super(context);
		parseAttributes(null);
	}

	public ForegroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(attrs);
	}

	public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		parseAttributes(attrs);
	}
	
	/**
	 * Sizes the foreground to the image's own size when that size is known and the scale type is
	 * not FIT_XY, so onDraw's draw matrix scales it along with the image; otherwise it covers the
	 * padded content area. Example: a 100x50 image in a 200x200 view with 10 padding on each side
	 * gets bounds of 100x50 under CENTER but 180x180 under FIT_XY. Nothing changes while no image
	 * drawable is set.
	 */
	private void updateForegroundBounds() {
		if (foregroundDrawable != null) {
			final Drawable drawable = getDrawable();
			if (drawable != null) {
				final int intrinsicWidth = drawable.getIntrinsicWidth();
				final int intrinsicHeight = drawable.getIntrinsicHeight();
				final int currWidth = getWidth() - getPaddingLeft() - getPaddingRight();
				final int currHeight = getHeight() - getPaddingTop() - getPaddingBottom();
				if (intrinsicWidth > 0 && intrinsicHeight > 0 && ScaleType.FIT_XY != getScaleType()) {
					foregroundDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
				} else {
					foregroundDrawable.setBounds(0, 0, currWidth, currHeight);
				}
			}
		}
	}
	
	/**
	 * attrs is null from the one-argument constructor, so that path always takes the default
	 * drawable.
	 */
	private void parseAttributes(AttributeSet attrs) {
		Drawable d = null;
		if (attrs != null) {
			final TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableIds.ForegroundImageView);
			// Index 0 is the first attribute of the StyleableIds.ForegroundImageView set. The
			// TypedArray is recycled whether or not it held a value.
			if (arr.hasValue(0)) {
				d = arr.getDrawable(0);
			}
			arr.recycle();
		}
		// use default if nothing comes up
		if (d == null) {
			d = getResources().getDrawable(ImageIds.selector_button_foreground);
		}
		setForegroundDrawable(d);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		// Copies the view's drawable state, such as pressed or focused, to a stateful foreground
		// so its selector shows the matching look.
		if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
			foregroundDrawable.setState(getDrawableState());
		}
	}

	@Override
	public void invalidateDrawable(Drawable dr) {
		if (dr == foregroundDrawable) {
			invalidate();
		} else {
			super.invalidateDrawable(dr);
		}
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (foregroundDrawable != null) {
			foregroundDrawable.jumpToCurrentState();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (foregroundDrawable != null) {
			foregroundDrawable.setVisible(getVisibility() == VISIBLE, false);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (foregroundDrawable != null) {
			foregroundDrawable.setVisible(false, false);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (foregroundDrawable == null) {
			return;
		}
		
		Drawable drawable = getDrawable();
		// No foreground is drawn while there is no image, or while the image reports a zero width
		// or height.
		if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
			return;
		}
		
		final int saveCount;
		Matrix drawMatrix = null;
		try {
			// Reads ImageView's private mDrawMatrix by reflection. If the field is missing or
			// unreadable, the error is printed and the matrix stays null, so the foreground is
			// drawn with the padding offset only.
			Field field = ImageView.class.getDeclaredField("mDrawMatrix");
			field.setAccessible(true);
			try {
				drawMatrix = (Matrix) field.get(this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// Applies the image's padding offset and matrix before drawing, then restores the canvas
		// to its saved count. With no matrix and no top or left padding, the foreground is drawn
		// directly in view coordinates.
		if (drawMatrix != null || getPaddingTop() != 0 || getPaddingLeft() != 0) {
			saveCount = canvas.getSaveCount();
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			if (drawMatrix != null) {
				canvas.concat(drawMatrix);
			}
			foregroundDrawable.draw(canvas);
			canvas.restoreToCount(saveCount);
		} else {
			foregroundDrawable.draw(canvas);
		}
	}
	
	public void setForegroundColor(int color) {
		// reuse the existing color drawable
		if (foregroundDrawable instanceof ColorDrawable) {
			((ColorDrawable) foregroundDrawable).setColor(color);
		} else {
			setForegroundDrawable(new ColorDrawable(color));
		}
	}
	
	/**
	 * Passing the current drawable does nothing; passing null removes the foreground.
	 */
	public void setForegroundDrawable(Drawable drawable) {
		if (drawable != foregroundDrawable) {
			if (foregroundDrawable != null) {
				// The old drawable is detached and its scheduled callbacks cancelled, so it no
				// longer invalidates or animates this view.
				foregroundDrawable.setCallback(null);
				unscheduleDrawable(foregroundDrawable);
			}
			foregroundDrawable = drawable;
			
			if (foregroundDrawable != null) {
				foregroundDrawable.setCallback(this);
				updateForegroundBounds();
			}
			
			invalidate();
		}
	}
	
	public void setForegroundResource(int resId) {
		setForegroundDrawable(getResources().getDrawable(resId));
	}
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// The frame size feeds the content-area bounds, so the bounds are recomputed after every
		// frame set, even when super reports no change.
		final boolean changed = super.setFrame(l, t, r, b);
		updateForegroundBounds();
		return changed;
	}
	
	@Override
	public void setImageMatrix(Matrix matrix) {
		final Matrix currMatrix = getImageMatrix();
		// Compares with the current image matrix; a null matrix counts as equal to an identity one.
		boolean equal = ((matrix == null && currMatrix.isIdentity()) || (matrix != null && currMatrix.equals(matrix)));
		// Equal matrices skip the super call, the bounds update and the redraw.
		if (!equal) {
			super.setImageMatrix(matrix);
			updateForegroundBounds();
			invalidate();
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Keeps the foreground's visibility in step with the view's. The false argument asks the
		// drawable not to restart an animation.
		super.setVisibility(visibility);
		if (foregroundDrawable != null) {
			foregroundDrawable.setVisible(visibility == VISIBLE, false);
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		return foregroundDrawable == who || super.verifyDrawable(who);
	}

}
