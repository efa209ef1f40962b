/*
 * Supplies thumbnail details: nullable sizes and a nullable proportional URL, a URL chosen by the
 * animated flag, and a placeholder color.
 */
package thumbnail;

import android.graphics.Point;

import androidx.annotation.Nullable;

public interface ThumbInfo
{
	@Nullable Point getContentSize();

	@Nullable String getProportionalThumbUrl();

	@Nullable Point getProportionalThumbSize();

	String getThumbUrl(boolean animated);

	int getThumbPlaceholderColor();
}
