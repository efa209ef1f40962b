package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/**
 * Static shortcuts with no state; the caller's context decides which theme the resources resolve
 * against.
 */
public final class ThemedResources {

    /**
     * Gets a color state list. <br>
     * This is a shortcut for {@link ContextCompat#getColorStateList}(context, resId)
     */
    public static ColorStateList getColorStateList(@NonNull Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Gets a themed resource. <br>
     * This is a shortcut for {@link h0_2#g()}.i(context, resId)
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, int resId) {
        // May return null, so callers must check the drawable before use.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
