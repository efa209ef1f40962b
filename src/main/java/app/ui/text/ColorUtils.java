package app.ui.text;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.gif.DateFormatter;

public class ColorUtils {

  /**
   * Creates a new {@link ColorStateList color state list} for the specified colors.
   *
   * @param base    the base color
   * @param pressed the color for the pressed state
   * @param focused the color for the focused state
   *
   * @return a new color state list with the specified colors
   */
  public static ColorStateList createColorStateList(
      int base,
      int pressed,
      int focused
  ) {
    int[][] states = new int[3][];
    int[] colors = new int[3];
    int i = 0;

    states[i] = new int[]{android.R.attr.state_pressed};
    colors[i] = pressed;
    i++;

    states[i] = new int[]{android.R.attr.state_focused};
    colors[i] = focused;
    i++;

    // The empty state matches every view, so it comes last as the fallback.
    states[i] = new int[]{};
    colors[i] = base;
    i++;

    return new ColorStateList(states, colors);
  }

  @Nullable
  public static Integer parseColorOrNull(@Nullable String nullable) {
    // Null and empty input return null before any parsing is tried.
    if (TextUtils.isEmpty(nullable)) return null;
    // Text without a leading '#' is first tried as hex, so "ff0000" parses as "#ff0000". If that
    // fails, the text is parsed as given, which still lets color names like "red" through.
    if (nullable.charAt(0) != '#') {
      try {
        return Color.parseColor("#" + nullable);
      } catch (Exception ignored) {
      }
    }
    try {
      return Color.parseColor(nullable);
    } catch (Exception ignored) {
    }
    return null;
  }

  public static int parseColorOrDefault(@Nullable String nullable, int[] colors) {
    Integer parsed = parseColorOrNull(nullable);
    return parsed == null ? DateFormatter.getDefaultColor(colors) : parsed;
  }

  public static int parseColorOrZero(@Nullable String nullable) {
    Integer parsed = parseColorOrNull(nullable);
    // Zero also comes from a valid, fully transparent "#00000000", so callers cannot tell it from
    // a parse failure.
    return parsed == null ? 0 : parsed;
  }

  public static int withAlphaFraction(int color, float alphaFraction) {
    if (alphaFraction < 0 || alphaFraction > 1) {
      throw new IllegalArgumentException("alpha must be between 0.0 and 1.0");
    }
    // The cast truncates: 0.5 gives 127 and 1.0 gives 255.
    int alpha = (int) (alphaFraction * 255F);
    return withAlpha(color, alpha);
  }

  /**
   * @param alpha the new alpha component of the color [0..255]
   */
  public static int withAlpha(int color, int alpha) {
    if (alpha < 0 || alpha > 255) {
      throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }
    // Only the top byte changes: 0xFF112233 with alpha 0x80 gives 0x80112233.
    return (color & 0x00ffffff) | (alpha << 24);
  }
}
