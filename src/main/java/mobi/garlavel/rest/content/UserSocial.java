package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

/**
 * A user's account on one social network as the profile shows it; hidden ones are linked for
 * sign-in only. Field names follow the API's JSON.
 */
public class UserSocial {
	@Nullable
	public String id;
	@Nullable
	public String nick;
	@Nullable
	public String link;
	public boolean is_hidden;
}
