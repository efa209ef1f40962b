/*
 * Produces tinted drawables from resource ids, resolving the drawable through ThemedResources and
 * taking the color either as a value or from a color resource.
 */
package app.files;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.theme.ThemedResources;

public class DrawableUtils {

    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        Drawable d = ThemedResources.getDrawable(context, drawableId);
        // A missing drawable fails fast with its id instead of returning null.
        if (d == null) {
            throw new IllegalArgumentException("Drawable is not found for id=" + drawableId);
        }
        return tint(d, color);
    }

    public static Drawable tint(@NonNull Drawable drawable, int color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable = drawable.mutate();
        drawable.setTint(color);
        // SRC_IN keeps the drawable's alpha shape and fills it with the tint color.
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable getTintedDrawableByColorRes(Context context, int drawableResId, int colorResId) {
        return getTintedDrawable(context, drawableResId, context.getColor(colorResId));
    }

}
