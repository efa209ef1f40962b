package mobi.garlavel.rest.content;

import com.google.gson.annotations.SerializedName;

/**
 * One category of an explore category block: its name and how many posts it holds.
 */
public class Category {
	public String id;
	public String name;
	@SerializedName("items_count")
	public int itemsCount;

	public String getId() {
		return id;
	}
}
