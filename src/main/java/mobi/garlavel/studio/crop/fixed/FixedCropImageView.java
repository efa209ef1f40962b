package mobi.garlavel.studio.crop.fixed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import mobi.garlavel.view.PinchImageView;

/**
 * Extension of PinchImageView which allows drawing drawable on top of image.
 * Useful as custom fixed crop mask.
 */
public class FixedCropImageView extends PinchImageView {

	/**
	 * When null, nothing is drawn over the image.
	 */
	private Drawable cropDrawable;

	public FixedCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The mask is drawn after super, so it sits on top of the image.
		super.onDraw(canvas);

		if (cropDrawable != null) {
			cropDrawable.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (cropDrawable != null) {
			// This copies imageRect so that the inset does not change it. For a 500x300 image,
			// round(300 * 0.02) = 6 px is trimmed from each side.
			final Rect imageBounds = new Rect(imageRect);
			// NOTE: inset the crop drawable by 2% of the smaller image side
			final int additionalSize = Math.round(Math.min(imageBounds.width(), imageBounds.height()) * 0.02f);
			imageBounds.inset(additionalSize, additionalSize);
			cropDrawable.setBounds(imageBounds);
		}
	}

	/**
	 * Drawable of fixed crop mask.
	 *
	 * @param drawable drawable to draw on top of image
	 */
	public void setCropDrawable(Drawable drawable) {
		// Bounds are assigned only in onSizeChanged. This setter neither sets them nor triggers a
		// redraw.
		this.cropDrawable = drawable;
	}
}
