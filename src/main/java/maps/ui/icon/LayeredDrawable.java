/*
 * Bubble background drawable made of a mask layer and a shadow layer. Drawing paints the mask,
 * fills it with the chosen color, then draws the shadow on top; bounds are applied to both layers
 * and padding comes from the mask.
 */
package maps.ui.icon;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.maps.android.R;

class LayeredDrawable extends Drawable {
	private final Drawable backgroundDrawable;
	private final Drawable foregroundDrawable;
	/**
	 * Opaque white until setColor changes it.
	 */
	private int color = 0xffffffff;

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		backgroundDrawable.setBounds(left, top, right, bottom);
		foregroundDrawable.setBounds(left, top, right, bottom);
	}

	@Override
	public void setBounds(Rect bounds) {
		backgroundDrawable.setBounds(bounds);
		foregroundDrawable.setBounds(bounds);
	}

	public LayeredDrawable(Resources resources) {
		//noinspection deprecation
		backgroundDrawable = resources.getDrawable(R.drawable.amu_bubble_mask);
		//noinspection deprecation
		foregroundDrawable = resources.getDrawable(R.drawable.amu_bubble_shadow);
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		backgroundDrawable.draw(canvas);
		// SRC_IN keeps the color only where the canvas already has pixels, so it takes the mask's
		// shape; it acts on everything already drawn on this canvas, not only the mask.
		canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
		// Drawn after tinting so the shadow keeps its own colors.
		foregroundDrawable.draw(canvas);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and color filters are unsupported; callers that apply either get an exception.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return backgroundDrawable.getPadding(padding);
	}
}
