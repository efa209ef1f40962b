package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

/**
 * A user's avatar: the full picture, its background colour while loading and the thumbs.
 */
public class UserPhoto {
	@Nullable
	public String url;
	@Nullable
	public String bg_color;
	@Nullable
	public AvatarThumb thumb;
}
