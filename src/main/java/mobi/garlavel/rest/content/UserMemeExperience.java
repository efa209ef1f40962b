package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

/**
 * How long a user has been with the app as the profile badge shows it: days, the rank's name, the
 * badge picture with its size and the day count of the next rank.
 */
public class UserMemeExperience {
	public int days;
	public String rank;
	@Nullable
	public String badgeUrl;
	@Nullable
	public Size badgeSize;
	public int nextMilestone;

	public String getRank() {
		return rank;
	}

	@Nullable
	public String getBadgeUrl() {
		return badgeUrl;
	}

	/** The badge's size as a point (x = width, y = height); null when the API gives none. */
	@Nullable
	public android.graphics.Point getBadgePointSize() {
		return badgeSize == null ? null : new android.graphics.Point(badgeSize.w, badgeSize.h);
	}
}
