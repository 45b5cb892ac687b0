/*
 * Displays a bitmap that the user can pan with one finger and pinch-zoom with two, drawing it
 * through its own matrix. The first draw after a bitmap is set takes the image matrix and records
 * the starting scale and limits. Touch moves apply scale and translation only when the result
 * stays within those limits. On lift, autoFit picks a glide back to the starting scale, a fit to
 * the view, or an edge correction. Each run of the view as a Runnable applies one step and reposts
 * every 10 ms, stopping after 20 steps or when a touch clears animating.
 */
package com.obtazo.library.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obtazo.library.base.BaseApplication;

public final class ZoomImageView extends ImageView implements Runnable{

	/**
	 * Only the bitmap given to setImageBitmap is tracked; touches do nothing while it is null.
	 */
	private Bitmap bitmap;
	/**
	 * Stays null until onDraw first runs with a bitmap; touch handling and animation steps do
	 * nothing before then.
	 */
	private Matrix matrix;
	/**
	 * Distance between the two fingers at the last pinch event; each move scales by the ratio of
	 * the new distance to this one.
	 */
	private float lastSpan = 1f;
	/**
	 * Pointer count last seen. When it changes, the next move only resets the reference values, so
	 * adding or lifting a finger does not make the image jump.
	 */
	private int pointerCount;
	private float lastX, lastY;

	private PointF midPoint = new PointF();
	private DisplayMetrics metrics = BaseApplication.getInstance().getResources().getDisplayMetrics();
	
	// 自动复位动画
	private float baseScale;
	/**
	 * Grows by 10 per step, and the glide stops once it passes 200, so at most 20 steps run.
	 */
	private int animSteps;
	private float scaledWidth, scaledHeight;
	/**
	 * Upper size limits from updateBounds: four times the starting size or twice the view size,
	 * whichever is larger.
	 */
	private float maxWidth, maxHeight;
	/**
	 * Half the starting scaled width and height. The image may not shrink below these sizes and
	 * must keep this much on screen.
	 */
	private float leftBound, topBound;
	/**
	 * Zoom centre for animation steps. It moves by edgeDx and edgeDy each step, so scaling follows
	 * the translation.
	 */
	private float pivotX, pivotY;
	/**
	 * Per-step factor and shifts; scaleStep is the twentieth root of the total factor, so 20 steps
	 * multiply out to the full factor.
	 */
	private float scaleStep, edgeDx, edgeDy;
	/**
	 * Cleared by every touch event, which stops a running glide at its next step.
	 */
	private boolean animating;
	
	public ZoomImageView(Activity context) {
		super(context);
	}
	
	/**
	 * Euclidean distance between the first two pointers; callers use it only when at least two are
	 * down.
	 */
	private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
	
	/**
	 * Sets edgeDx to one twentieth of the shift that closes a gap on one side. If the image leaves
	 * a gap on the left and overhangs on the right, an image wider than the view moves to put its
	 * left edge at 0, and a narrower one moves to put its right edge at the view edge. The mirror
	 * case moves right. Any other layout gives no shift. Example: left 100, right 1300, view 1080,
	 * width 1200 gives -5 per step, so 20 steps bring the left edge to 0.
	 */
	private void calcEdgeDx(float scaledWidth, float realLeft, float right, int viewWidth) {
		if (realLeft > 0 && right > viewWidth) {
			if (scaledWidth > viewWidth) {
				edgeDx = -realLeft * 0.05f;
			} else {
				edgeDx = (viewWidth - right) * 0.05f;
			}
		} else if (realLeft < 0 && right < viewWidth) {
			if (scaledWidth > viewWidth) {
				edgeDx = (viewWidth - right) * 0.05f;
			} else {
				edgeDx = -realLeft * 0.05f;
			}
		} else {
			edgeDx = 0;
		}
	}
	
	/**
	 * Vertical counterpart of calcEdgeDx, with the same rule applied to top, bottom and view
	 * height.
	 */
	private void calcEdgeDy(float scaledHeight, float top, float bottom, int viewHeight) {
		if (top > 0 && bottom > viewHeight) {
			if (scaledHeight > viewHeight) {
				edgeDy = -top * 0.05f;
			} else {
				edgeDy = (viewHeight - bottom) * 0.05f;
			}
		} else if (top < 0 && bottom < viewHeight) {
			if (scaledHeight > viewHeight) {
				edgeDy = (viewHeight - bottom) * 0.05f;
			} else {
				edgeDy = -top * 0.05f;
			}
		} else {
			edgeDy = 0;
		}
	}

	/**
	 * Writes the average position of the first two pointers into the given point, reusing the
	 * caller's object.
	 */
	private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
	
	/**
	 * Uses values[0] as the uniform scale. A result passes if the width is within maxWidth or the
	 * height is within maxHeight, and both are at least half the starting scaled size.
	 */
	private boolean isScaleInBounds(float[] values) {
		float width = values[0] * bitmap.getWidth();
		float height = values[0] * bitmap.getHeight();
		return (width <= maxWidth || height <= maxHeight) &&
				(width >= leftBound && height >= topBound);
	}
	
	/**
	 * Uses values[2] as the left edge and the display width, not the view width. Example: screen
	 * 1080, leftBound 500, width 1000 allows x up to 580; at x 600 both left-side tests fail and
	 * the move is rejected.
	 */
	private boolean isHorizontalInBounds(float[] values) {
		float x = values[2];
		float width = values[0] * bitmap.getWidth();
		return (x <= metrics.widthPixels - leftBound ||
				x + width <= metrics.widthPixels) &&
				(x + width >= leftBound ||
				x >= 0);
	}
	
	/**
	 * Vertical counterpart of isHorizontalInBounds, using values[5], the display height and
	 * topBound.
	 */
	private boolean isVerticalInBounds(float[] values) {
		float y = values[5];
		float height = values[0] * bitmap.getHeight();
		return (y <= metrics.heightPixels - topBound ||
				y + height <= metrics.heightPixels) &&
				(y + height  >= topBound ||
				y >= 0);
	}
	
	/**
	 * Takes the matrix's current scale as the baseline that the glide returns to and derives the
	 * size limits from it. Runs only when onDraw first takes the matrix, so it uses the view size
	 * at that moment.
	 */
	private void updateBounds() {
		final float[] values = new float[9];
		matrix.getValues(values);
		baseScale = values[0];
		scaledWidth = baseScale * bitmap.getWidth();
		scaledHeight = baseScale * bitmap.getHeight();
		// Example: an image drawn 1080 wide in a 1080-wide view gives maxWidth max(4320, 2160) =
		// 4320 and leftBound 540.
		maxWidth = Math.max(scaledWidth * 4, getWidth() * 2);
		maxHeight = Math.max(scaledHeight * 4, getHeight() * 2);
		leftBound = scaledWidth / 2;
		topBound = scaledHeight / 2;
	}

	/**
	 * Chooses one of three glides and posts the first step in 10 ms; the call is ignored while
	 * animating is set. scaleStep starts as baseScale divided by the current scale, so a value
	 * above 1 means the image is zoomed out below the start.
	 */
	public void autoFit() {
		if (!animating) {
			animating = true;
			animSteps = 0;
			final float[] values = new float[9];
			matrix.getValues(values);
			scaleStep = baseScale / values[0];
			float scaledWidth = values[0] * bitmap.getWidth();
			float scaledHeight = values[0] * bitmap.getHeight();
			float left = values[2];
			float right = left + scaledWidth;
			float top = values[5];
			float bottom = top + scaledHeight;
			final int viewWidth = getWidth(), viewHeight = getHeight();
			float scaleX, scaleY;
			// Zoomed out: grow back to baseScale around the image centre while moving that centre
			// to the view centre. Example: current 0.5 and baseScale 1 give a total of 2, or about
			// 1.035 per step.
			if (scaleStep > 1) {
				// 当前缩放比例小于 baseScale
				scaleStep = (float) Math.pow(scaleStep, 0.05f);
				pivotX = scaledWidth / 2 + left;
				pivotY = scaledHeight / 2 + top;
				edgeDx = (viewWidth / 2 - pivotX) * 0.05f;
				edgeDy = (viewHeight / 2 - pivotY) * 0.05f;
				postDelayed(this, 10);
			} else if (scaleStep < 1 && (scaleX = viewWidth / scaledWidth) < 1 && (scaleY = viewHeight / scaledHeight) < 1) {
				// 图大于屏幕，需要缩小
				pivotX = scaledWidth / 2 + left;
				pivotY = scaledHeight / 2 + top;
				// Reached when zoomed in past the start with the image larger than the view both
				// ways. The larger ratio is used, so one axis fits the view and the other still
				// overflows. Example: view 1080x1920 and image 2160x2880 give 0.5 and 0.667, so
				// scaleY wins, the height becomes 1920 and the width 1440.
				if (scaleX <= scaleY) {
					// 按高度适配
					edgeDx = 0;
					edgeDy = (viewHeight / 2  - pivotY) * 0.05f;
					// Y 方向比例，作为 scaleStep
					scaleStep = scaleY;
					float fitWidth = scaledWidth * scaleStep;
					// A gap on the left aims the centre at fitWidth / 2, which puts the fitted
					// left edge at 0; the mirror branch puts the right edge at viewWidth.
					if (left > 0 && right > viewWidth) {
						if (scaledWidth >= viewWidth) {
							edgeDx = (fitWidth / 2 - pivotX) * 0.05f;
						} else {
							edgeDx = (viewWidth - fitWidth / 2 - pivotX) * 0.05f;
						}
					} else if (left < 0 && right < viewWidth) {
						if (scaledWidth >= viewWidth) {
							edgeDx = (viewWidth - fitWidth / 2 - pivotX) * 0.05f;
						} else {
							edgeDx = (fitWidth / 2 - pivotX) * 0.05f;
						}
					} else if (left < 0 && right > viewWidth) {
						// The image overhangs both sides: the side with the smaller overhang is
						// checked after fitting, and only a gap that would open there is closed.
						if (-left > right - viewWidth) {
							float d = fitWidth / 2 + pivotX;
							if (d < viewWidth) {
								edgeDx = (viewWidth - d) * 0.05f;
							}
						} else {
							float d = pivotX - fitWidth / 2;
							if (d > 0) {
								edgeDx = -d * 0.05f;
							}
						}
					}
				} else {
					// 按宽度适配
					edgeDx = (viewWidth / 2 - pivotX) * 0.05f;
					edgeDy = 0;
					scaleStep = scaleX;
					float fitHeight = scaledHeight * scaleStep;
					// Vertical counterpart of the width checks above: the side with a gap is
					// aligned to its view edge after fitting.
					if (top > 0 && bottom > viewHeight) {
						if (scaledHeight >= viewHeight) {
							edgeDy = (fitHeight / 2 - pivotY) * 0.05f;
						} else {
							edgeDy = (viewHeight - fitHeight / 2 - pivotY) * 0.05f;
						}
					} else if (top < 0 && bottom < viewHeight) {
						if (scaledHeight >= viewHeight) {
							edgeDy = (viewHeight - fitHeight / 2 - pivotY) * 0.05f;
						} else {
							edgeDy = (fitHeight / 2 - pivotY) * 0.05f;
						}
					} else if (top < 0 && bottom > viewHeight) {
						if (-top > bottom - viewHeight) {
							float d = fitHeight / 2 + pivotY;
							if (d < viewHeight) {
								edgeDy = (viewHeight - d) * 0.05f;
							}
						} else {
							float d = pivotY - fitHeight / 2;
							if (d > 0) {
								edgeDy = -d * 0.05f;
							}
						}
					}
				}
				// Spreads the total factor over the 20 steps; for example, 0.5 becomes about 0.966
				// per step.
				scaleStep = (float) Math.pow(scaleStep, 0.05f);
				postDelayed(this, 10);
			} else {
				// The scale is at or above the start, with at least one axis within the view: no
				// zoom, only an edge correction, and nothing is posted when neither axis needs to
				// move.
				scaleStep = 1;
				calcEdgeDx(scaledWidth, left, right, viewWidth);
				calcEdgeDy(scaledHeight, top, bottom, viewHeight);
				if (edgeDx != 0 || edgeDy != 0) {
					postDelayed(this, 10);
				}
			}
		}
	}

	/**
	 * The first draw with a bitmap adopts the image matrix and records the limits from it; later
	 * draws paint the bitmap through that matrix. ImageView drawing is used when no bitmap is set
	 * or the bitmap is recycled.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && matrix == null) {
			matrix = getImageMatrix();
			updateBounds();
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.save();
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
	
	/**
	 * Any touch stops the glide first. Events are consumed even when nothing can move yet, so the
	 * view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		animating = false;
		
		if (bitmap == null) {
			return true;
		}
		
		if (matrix == null) {
			return true;
		}

        switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				pointerCount = event.getPointerCount();
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the second finger sets the pinch reference; a third finger does not reset
				// it.
				if (event.getPointerCount() == 2) {
                    lastSpan = spacing(event);
                    midPoint(midPoint, event);
                    lastX = midPoint.x;
                    lastY = midPoint.y;
                    pointerCount = event.getPointerCount();
				}
				break;

			case MotionEvent.ACTION_MOVE: {
				boolean updated = false;
				float spanDiff = 1, dx, dy;
				
				// With two or more fingers, the midpoint gives the pan and the ratio of finger
				// distances gives the zoom.
				if (event.getPointerCount() > 1) {
					midPoint(midPoint, event);
					dx = (midPoint.x - lastX);
					dy = (midPoint.y - lastY);
					lastX = midPoint.x;
					lastY = midPoint.y;
					// The finger count changed since the last event, so only the references are
					// refreshed and this move is skipped to avoid a jump.
					if (pointerCount != event.getPointerCount()) {
						pointerCount = event.getPointerCount();
						lastSpan = spacing(event);
						break;
					}
					float currSpan = spacing(event);
					spanDiff = currSpan / lastSpan;
                    lastSpan = currSpan;
				} else {
					dx = event.getX() - lastX;
					dy = event.getY() - lastY;
					lastX = event.getX();
					lastY = event.getY();
					// The first move after going from several fingers to one only records the
					// position.
					if (pointerCount > 1) {
						pointerCount = 1;
						break;
					}
				}
				
				// Changes are tried on a copy and copied into matrix only when in bounds. On
				// rejection the copy restarts from matrix, so a rejected zoom still lets the pan
				// apply.
				final Matrix m = new Matrix(matrix);
				final float[] values = new float[9];
				
				if (spanDiff != 1) {
					m.postScale(spanDiff, spanDiff, midPoint.x, midPoint.y);
					m.getValues(values);
					if (this.isScaleInBounds(values) && this.isHorizontalInBounds(values) && this.isVerticalInBounds(values)) {
						matrix.set(m);
						updated = true;
					} else {
						m.set(matrix);
					}
				}
					
				// Horizontal and vertical pans are checked separately, so reaching a horizontal
				// limit still lets the image move vertically.
				m.postTranslate(dx, 0);
				m.getValues(values);
				if (isHorizontalInBounds(values)) {
					matrix.set(m);
					updated = true;
				} else {
					m.set(matrix);
				}
				
				m.postTranslate(0, dy);
				m.getValues(values);
				if (isVerticalInBounds(values)) {
					matrix.set(m);
					updated = true;
				}
				
				if (updated) {
					invalidate();
				}
				break;
			}

			case MotionEvent.ACTION_UP:
				autoFit();
                break;

            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
		return true;
	}
	
	/**
	 * Posted callback; it ends the glide if no matrix has been taken yet.
	 */
	@Override
	public void run() {
		if (matrix != null) {
			animateStep();
		} else {
			animating = false;
		}
	}
	
	/**
	 * Applies one step: it scales about the pivot by scaleStep, moves the pivot and the image by
	 * edgeDx and edgeDy, and reposts in 10 ms. animSteps rises by 10 and stops above 200, so there
	 * are 20 steps, matching the 0.05 exponents in autoFit.
	 */
	private void animateStep() {
		if (!animating || animSteps > 200) {
			animating = false;
		} else {
			animSteps += 10;
			if (animSteps > 200) {
				animating = false;
			} else {
				// Moving the pivot along with the image keeps later scale steps centred on the
				// same point of the picture.
				if (scaleStep != 1) {
					matrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
					pivotX += edgeDx;
					pivotY += edgeDy;
				}					
				matrix.postTranslate(edgeDx, edgeDy);
				postDelayed(this, 10);
			}
			invalidate();
		}
	}

	/**
	 * Keeps its own reference for drawing and size checks, then passes the bitmap on to ImageView.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
	}
	
}
