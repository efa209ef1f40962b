/*
 * Sizes an image view from its drawable's intrinsic size so the image can grow up to a set
 * multiple of that size while keeping its aspect ratio. resolveUpscaledSize sizes each axis alone,
 * then onMeasure fits the adjustable axis to the other axis's ratio, records that ratio in scale,
 * and FIT_XY stretches the drawable to fill the result.
 */
package co.milavia.bricks.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.milavia.bricks.R;

import static java.lang.Math.max;

public class UpscaleImageView extends ImageViewEx {
	private static final int SCALE_USER_CONTROLLED = 0;
	private static final int SCALE_ASPECT_FIT = 1;

	/**
	 * The constructor replaces this initial value with the scaleMode attribute, which defaults to
	 * SCALE_USER_CONTROLLED.
	 */
	private int scaleMode = SCALE_ASPECT_FIT;
	/**
	 * Ratio chosen by the last measure that had a drawable; it is -1 before that and when both
	 * specs are EXACTLY.
	 */
	private float scale = -1f;
	private float upscaleRatioLimit;
	private float minUpscaleRatio;


	public float getScale() {
		return scale;
	}


	public float getUpscaleRatioLimit() {
		return upscaleRatioLimit;
	}


	public UpscaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UpscaleImageView);

		minUpscaleRatio = a.getFloat(R.styleable.UpscaleImageView_minUpscaleRatio, 1f);
		upscaleRatioLimit = a.getFloat(R.styleable.UpscaleImageView_upscaleRatioLimit, 2f);
		scaleMode = a.getInt(R.styleable.UpscaleImageView_scaleMode, SCALE_USER_CONTROLLED);

		a.recycle();

		initImageView();

		setScaleType(ImageView.ScaleType.FIT_XY);
	}


	/**
	 * User-controlled mode takes the spec size, or minUpscaleRatio times the source size when the
	 * spec is 0. Aspect-fit aims for upscaleRatioLimit times the source size but accepts a smaller
	 * AT_MOST bound down to its minimum. Example, aspect-fit with size 100, limit 2 and minimum
	 * ratio 1: AT_MOST 300 gives 200, AT_MOST 150 gives 150, and AT_MOST 80 gives 100, which
	 * resolveSize later clamps.
	 */
	private int resolveUpscaledSize(int size, int specMode, int specSize) {
		int calculatedSize;
		int minSize;
		int maxSize;

		switch (scaleMode) {
			case SCALE_USER_CONTROLLED:
				minSize = (int)(minUpscaleRatio * size);
				calculatedSize = specSize <= 0 ? minSize : specSize;
				break;
			case SCALE_ASPECT_FIT:
				maxSize = (int)(upscaleRatioLimit * size);
				minSize = (minUpscaleRatio < upscaleRatioLimit) ? (int)(minUpscaleRatio * size) : maxSize;
				calculatedSize = maxSize;
				break;
			default:
				minSize = calculatedSize = size;
				break;
		}

		switch (specMode) {
			case MeasureSpec.AT_MOST:
				return (specSize < calculatedSize) ? max(minSize, specSize) : calculatedSize;
			case MeasureSpec.EXACTLY:
				return specSize;
			case MeasureSpec.UNSPECIFIED:
			default:
				return calculatedSize;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();

		if (drawable != null) {
			int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize =MeasureSpec.getSize(widthMeasureSpec);
			int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

			int sourceWidth = drawable.getIntrinsicWidth();
			int sourceHeight = drawable.getIntrinsicHeight();

			float measuredWidth = resolveUpscaledSize(sourceWidth, widthSpecMode, widthSpecSize);
			boolean adjustWidth = widthSpecMode != MeasureSpec.EXACTLY;
			float scaleX = measuredWidth / (float)sourceWidth;

			float measuredHeight = resolveUpscaledSize(sourceHeight, heightSpecMode, heightSpecSize);
			boolean adjustHeight = heightSpecMode != MeasureSpec.EXACTLY;
			float scaleY = measuredHeight / (float)sourceHeight;

			// Keep aspect ratio by scaling the adjustable side with the other side's ratio
			if (scaleY <= scaleX) {
				// Example: a 100x50 source, aspect-fit with limit 2 and minimum ratio 1, AT_MOST
				// 300 by AT_MOST 60. Width resolves to 200, a ratio of 2, and height to 60, a
				// ratio of 1.2, so the width becomes 120 and scale 1.2.
				if (adjustWidth) {
					measuredWidth = sourceWidth * scaleY;
					scale = scaleY;
				} else if (adjustHeight) {
					measuredHeight = sourceHeight * scaleX;
					scale = scaleX;
				} else {
					scale = -1f;
				}
			} else {
				if (adjustHeight) {
					measuredHeight = sourceHeight * scaleX;
					scale = scaleX;
				} else if (adjustWidth) {
					measuredWidth = sourceWidth * scaleY;
					scale = scaleY;
				} else {
					scale = -1f;
				}
			}

			setMeasuredDimension(
				resolveSize((int)measuredWidth, widthMeasureSpec),
				resolveSize((int)measuredHeight, heightMeasureSpec));

			return;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Every requested scale type becomes FIT_XY, because onMeasure already fits the view's size to
	 * the drawable's aspect ratio.
	 */
	@Override
	public void setScaleType(ImageView.ScaleType scaleType) {
		super.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * The new limit is used from the next measure pass, which this setter does not request.
	 */
	public void setUpscaleRatioLimit(float upscaleRatioLimit) {
		this.upscaleRatioLimit = upscaleRatioLimit;
	}
}
