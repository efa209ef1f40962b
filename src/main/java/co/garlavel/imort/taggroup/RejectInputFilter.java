package co.garlavel.imort.taggroup;

import android.text.InputFilter;
import android.text.Spanned;

public final class RejectInputFilter implements InputFilter
{
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		// An empty source means a deletion, which should not be rejected.
		if (end == start)
		{
			return null;
		}
		return "";
	}
}
