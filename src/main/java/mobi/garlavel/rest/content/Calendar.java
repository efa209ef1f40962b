package mobi.garlavel.rest.content;

import com.google.gson.annotations.SerializedName;

/**
 * One compilation of an explore calendar block (a dated selection of posts): opening it shows its
 * posts as a content feed under its title.
 */
public class Calendar {
	public String id;
	public String title;
	@SerializedName("share_url")
	public String shareUrl;
}
