/*
 * Base text view for tags: it shows a single line, cuts overflow with a trailing ellipsis and
 * drops font padding.
 */
package co.garlavel.imort.taggroup;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class TagTextView extends AppCompatTextView
{
	public TagTextView(Context context)
	{
		super(context);
		
		setMaxLines(1);
		setEllipsize(TextUtils.TruncateAt.END);
		setIncludeFontPadding(false);
	}
	
}
