package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

/**
 * One ban on a user's account as the API lists it in the profile: its id, its end (seconds since
 * the epoch) and its kind (content, comments, chat …). Field names follow the API's JSON.
 */
public class UserBan {
	public String id;
	public long dateUntilSec;
	@Nullable
	public String type;

	public UserBan() {
	}

	public UserBan(String id, long dateUntilSec, @Nullable String type) {
		this.id = id;
		this.dateUntilSec = dateUntilSec;
		this.type = type;
	}
}
