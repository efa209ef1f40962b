/*
 * Renders marker icons as bitmaps from a text bubble layout. The constructor inflates the layout,
 * finds its RotationLayout and text view, and applies style 1, a white bubble with dark text.
 * Callers set a style, color, background or custom content view, then makeIcon or renderBitmap
 * measures the container at its natural size and draws it into a transparent bitmap, turned by the
 * rotation field in quarter turns. The tinted bubble comes from a LayeredDrawable that setColor
 * recolors and reinstalls as the background.
 */
package maps.ui.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.R;
import com.google.maps.android.ui.RotationLayout;

@SuppressWarnings("UnusedDeclaration")
public class IconGenerator {
	private final Context context;
	private LayeredDrawable background;
	private ViewGroup container;
	private RotationLayout rotationLayout;
	private View contentView;
	private TextView textView;
	private int rotation;

	private float anchorU = 0.5f;
	private float anchorV = 1.0f;

	@SuppressWarnings("UnusedDeclaration")
	public IconGenerator(Context context) {
		this.context = context;

		this.background = new LayeredDrawable(context.getResources());

		// Inflated with no parent; the layout's first child must be a RotationLayout containing a
		// TextView with id amu_text, or the casts fail.
		ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.amu_text_bubble, null);
		this.container = container;

		RotationLayout rotationLayout = (RotationLayout) container.getChildAt(0);
		this.rotationLayout = rotationLayout;

		TextView textView = (TextView) rotationLayout.findViewById(R.id.amu_text);
		this.textView = textView;
		contentView = textView;

		// Style 1 falls to the defaults: color -1, which is opaque white, and the dark text
		// appearance.
		setStyle(1);
	}


	// Styles 3 to 7 give the bubble a color; any other style keeps it white.
	private static int getStyleColor(int style) {
		switch (style) {
			case 3:
				return 0xffcc0000;
			case 4:
				return 0xff0099cc;
			case 5:
				return 0xff669900;
			case 6:
				return 0xff9933cc;
			case 7:
				return 0xffff8800;
			default:
				return -1;
		}
	}

	/**
	 * Colored bubbles 3 to 7 get the light text appearance; all others get the dark one.
	 */
	private static int getStyleId(int style) {
		switch (style) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				return R.style.amu_Bubble_TextAppearance_Light;
			default:
				return R.style.amu_Bubble_TextAppearance_Dark;
		}
	}


	public Bitmap renderBitmap() {
		// UNSPECIFIED with size 0 lets the container report its full natural size rather than
		// fitting a limit.
		int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		//noinspection SuspiciousNameCombination
		container.measure(measureSpec, measureSpec);

		int measuredWidth = container.getMeasuredWidth();
		int measuredHeight = container.getMeasuredHeight();

		container.layout(0, 0, measuredWidth, measuredHeight);

		// Rotations 1 and 3 turn the bitmap on its side, so width and height swap.
		Bitmap r;
		if (rotation == 1 || rotation == 3) {
			//noinspection SuspiciousNameCombination
			r = Bitmap.createBitmap(measuredHeight, measuredWidth,
					Bitmap.Config.ARGB_8888);
		} else {
			r = Bitmap.createBitmap(measuredWidth, measuredHeight,
					Bitmap.Config.ARGB_8888);
		}
		// Starts fully transparent so areas outside the bubble shape stay clear in the marker.
		r.eraseColor(0x00000000);
		Canvas canvas = new Canvas(r);
		switch (rotation) {
			case 1:
				// For a 100x40 container, rotation 1 gives a 40x100 bitmap; shifting right by 40
				// before the 90 degree turn brings the rotated content back into view.
				canvas.translate(r.getWidth(), 0);
				canvas.rotate(90.0f);
				break;
			case 2:
				// Half-turn about the bitmap centre, so the content stays within the same bounds.
				canvas.rotate(180.0f, r.getWidth() / 2, r.getHeight() / 2);
				break;
			case 3:
				canvas.translate(0, r.getHeight());
				canvas.rotate(270.0f);
				break;
			case 0:
			default:
				break;
		}
		container.draw(canvas);
		return r;
	}

	public Bitmap makeIcon(CharSequence text) {
		// The text view is null after setContentView with a view lacking a TextView amu_text; then
		// the text is dropped and the current content is drawn.
		if (textView != null) {
			textView.setText(text);
		}
		return renderBitmap();
	}


	/**
	 * Copies the drawable's padding onto the container so the content sits inside the bubble's
	 * padded area; null removes both background and padding.
	 */
	public void setBackground(Drawable background) {
		container.setBackgroundDrawable(background);

		if (background != null) {
			Rect rect = new Rect();
			background.getPadding(rect);
			container.setPadding(rect.left, rect.top, rect.right, rect.bottom);
		} else {
			container.setPadding(0, 0, 0, 0);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setColor(int color) {
		// Reinstalling the same LayeredDrawable reapplies its padding along with the new color.
		this.background.setColor(color);
		setBackground(this.background);
	}


	/**
	 * Replaces whatever content the RotationLayout held and looks up amu_text again, so later text
	 * and appearance calls target the new view or do nothing.
	 */
	public void setContentView(View contentView) {
		rotationLayout.removeAllViews();
		rotationLayout.addView(contentView);
		this.contentView = contentView;

		View textView = rotationLayout.findViewById(R.id.amu_text);
		this.textView = (textView instanceof TextView) ? (TextView) textView : null;
	}


	/**
	 * Sets color and text appearance together so text contrasts with the bubble.
	 */
	public void setStyle(int style) {
		setColor(getStyleColor(style));
		applyTextAppearance(context, getStyleId(style));
	}

	public void setTextStyle(int textStyle) {
		applyTextAppearance(context, textStyle);
	}

	public void applyTextAppearance(Context context, int textStyle) {
		// A no-op when the current content has no amu_text TextView.
		if (textView != null) {
			textView.setTextAppearance(context, textStyle);
		}
	}
}
