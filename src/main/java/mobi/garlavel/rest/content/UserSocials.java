package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

/**
 * The "social" block of a profile: one entry per network the user linked, null for the others.
 */
public class UserSocials {
	@Nullable
	public UserSocial fb;
	@Nullable
	public UserSocial tw;
	@Nullable
	public UserSocial ggl;
	@Nullable
	public UserSocial vk;
	@Nullable
	public UserSocial ok;
	@Nullable
	public UserSocial apple;
}
