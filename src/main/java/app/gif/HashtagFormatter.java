/*
 * Normalizes a hashtag to exactly one leading # and colors that # character.
 */
package app.gif;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

public final class HashtagFormatter extends BaseTextFormatter {
  private static final Pattern LEADING_HASHES = Pattern.compile("^#*");

  public static SpannableString colorHashtag(String hashtag, int color) {
    SpannableString ssb = new SpannableString(normalizeHashtag(hashtag));
    ssb.setSpan(new ForegroundColorSpan(color), 0, 1, 33);
    return ssb;
  }

  /**
   * Trims the tag, then replaces the leading run of # signs, even an empty run, with a single #.
   * So ##tag becomes #tag and tag becomes #tag. Because the result always starts with #, the 0..1
   * span in colorHashtag is always in range.
   */
  public static String normalizeHashtag(String tag) {
    return LEADING_HASHES.matcher(tag.trim()).replaceFirst("#");
  }
}
