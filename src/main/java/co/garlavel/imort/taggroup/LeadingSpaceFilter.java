/*
 * Input filter that strips spaces from the start of inserted text whenever every character before
 * the insertion point is a space, so the text can never begin with spaces.
 */
package co.garlavel.imort.taggroup;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class LeadingSpaceFilter implements InputFilter
{
	@Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		boolean seenNonSpace = !isLeading(dest, dstart);

		SpannableStringBuilder builder = null;
		for (int i = start, o = 0; i < end; i++)
		{
			char c = source.charAt(i);
			if (seenNonSpace || c != ' ')
			{
				break;
			}

			if (builder == null)
			{
				builder = new SpannableStringBuilder(source, start, end);
				o = i - start;
			}

			builder.delete(o, o + 1);
		}
		// Null accepts the input unchanged; typing "  ab" into empty text returns "ab".
		return builder;
	}

	private boolean isLeading(Spanned dest, int end)
	{
		for (int i = 0; i < end; i++)
		{
			char c = dest.charAt(i);
			if (c != ' ')
			{
				return false;
			}
		}
		return true;
	}
	
}
