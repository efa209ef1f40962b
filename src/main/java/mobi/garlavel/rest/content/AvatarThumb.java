package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

/**
 * The avatar in the three sizes lists and profiles show.
 */
public class AvatarThumb {
	@Nullable
	public String small_url;
	@Nullable
	public String medium_url;
	@Nullable
	public String large_url;
}
