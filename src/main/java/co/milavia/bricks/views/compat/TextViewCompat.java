/*
 * Builds a text view whose compound drawables come from four of its own XML attributes, each
 * loaded through ThemedResources.getDrawable. Both constructors let the base class finish its
 * setup first and only then call applyCompoundDrawables, so these drawables replace any that the
 * base class set from its own attributes.
 */
package co.milavia.bricks.views.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.milavia.bricks.R$styleable;
import app.theme.ThemedResources;

/**
 * A variant of AppCompatTextView that loads its compound drawables from its own attributes
 */
public class TextViewCompat extends AppCompatTextView {
    public TextViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCompoundDrawables(context, attrs);
    }

    public TextViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCompoundDrawables(context, attrs);
    }

    /**
     * With null attrs nothing is read or set; otherwise an absent attribute yields -1 and so a
     * null drawable, which leaves that side empty.
     */
    void applyCompoundDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.TextViewCompat);

            int startResId = a.getResourceId(R$styleable.TextViewCompat_drawableLeft, -1);
            int endResId = a.getResourceId(R$styleable.TextViewCompat_drawableRight, -1);
            int bottomResId = a.getResourceId(R$styleable.TextViewCompat_drawableBottom, -1);
            int topResId = a.getResourceId(R$styleable.TextViewCompat_drawableTop, -1);

            Drawable start = startResId != -1 ? ThemedResources.getDrawable(context, startResId) : null;
            Drawable end = endResId != -1 ? ThemedResources.getDrawable(context, endResId) : null;
            Drawable bottom = bottomResId != -1 ? ThemedResources.getDrawable(context, bottomResId) : null;
            Drawable top = topResId != -1 ? ThemedResources.getDrawable(context, topResId) : null;

            // Arguments run left, top, right, bottom, so top is passed second and end third.
            setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);

            a.recycle();
        }
    }
}
