/*
 * Helpers that attach spans to text: one wraps a string and styles its first characters with a
 * single shared sans-serif-medium TypefaceSpan, and the other sets several spans on one range with
 * the same flags.
 */
package app.ui.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

public class SpannableUtils {
  private static final TypefaceSpan mediumSpan = new TypefaceSpan("sans-serif-medium");

  public static Spannable createMediumSpannable(String string, int mediumEnd) {
    Spannable spannable = new SpannableString(string);
    // mediumEnd is exclusive and must not exceed the string length.
    spannable.setSpan(mediumSpan, 0, mediumEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  public static void setSpans(
      Spannable spannable,
      int start,
      int end,
      int flags,
      Object... spans
  ) {
    for (Object span : spans) {
      spannable.setSpan(span, start, end, flags);
    }
  }
}
