/*
 * Formats digit entry in an editable field against a mask where '#' marks a digit slot and other
 * characters are literals the watcher fills in. beforeTextChanged records whether the coming edit
 * removes characters or adds two or more. afterTextChanged then trims a trailing literal after a
 * deletion, rebuilds the whole text from normalizeInput after a bulk insert, or handles one typed
 * character by dropping a non-digit or adding the literal run that follows. The processing flag
 * makes the watcher ignore its own edits, and subclasses supply normalizeInput and the
 * onTextFormatted callback.
 */
package app.ui.text;

import android.text.Editable;
import android.text.TextUtils;

import textwatcher.SimpleTextWatcher;

public abstract class MaskedTextWatcher extends SimpleTextWatcher {

  private final String mask;
  private final char maskChar = '#';

  private boolean processing = false;
  private boolean deleting = false;
  private boolean bulkInsert = false;

  public MaskedTextWatcher(String mask) {
    this.mask = mask;
  }

  /**
   * Takes one value character per '#', copies the literals between slots and drops non-digits; it
   * stops right after the last value character, so trailing literals are not added. Mask "###-##"
   * with "12345" gives "123-45", and with "12" gives "12".
   */
  private String formatDigits(String value) {
    if (value.isEmpty()) {
      return value;
    }
    StringBuilder formatted = new StringBuilder();
    int markIndex = 0;
    for (char c : mask.toCharArray()) {
      if (c == maskChar) {
        char character = value.charAt(markIndex);
        if (Character.isDigit(character)) {
          formatted.append(character);
        }
        markIndex++;
        if (markIndex >= value.length()) {
          break;
        }
      } else {
        formatted.append(c);
      }
    }
    if (markIndex < value.length()) {
      formatted.append(value.substring(markIndex));
    }
    return formatted.toString();
  }

  @Override
  public void afterTextChanged(Editable s) {
    super.afterTextChanged(s);
    if (processing || TextUtils.isEmpty(s)) return;
    int length = s.length();
    int index = length - 1;
    if (deleting) {
      if (length < mask.length() && length > 0 && mask.charAt(index) != maskChar) {
        s.delete(index, length);
      }
    } else {
      processing = true;
      if (bulkInsert) {
        String value = normalizeInput(s.toString().trim());
        s.clear();
        s.append(formatDigits(value));
      } else {
        char c = s.charAt(index);
        if (!Character.isDigit(c)) {
          s.delete(index, length);
        } else if (length < mask.length()) {
          if (mask.charAt(length) == maskChar || Character.isWhitespace(mask.charAt(length))) {
            if (mask.charAt(index) != maskChar && s.charAt(index) != mask.charAt(index)) {
              s.insert(index, mask, index, mask.indexOf('#', index));
            }
          } else {
            s.append(mask.substring(length, mask.indexOf('#', length)));
          }
        }
      }
      processing = false;
    }
    onTextFormatted();
  }

  protected abstract String normalizeInput(String input);

  protected abstract void onTextFormatted();

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    super.beforeTextChanged(s, start, count, after);
    // count > after means a net removal; after - count > 1 means a net gain of two or more
    // characters, as with a paste.
    deleting = count > after;
    bulkInsert = after - count > 1;
  }
}
