/*
 * Wraps a tag name as the single name key of a JSON object.
 */
package mobi.garlavel.analytics.inner.json.properties;

import com.google.gson.annotations.SerializedName;

public class TagProperty {
	@SerializedName("name")
	private String mName;

	public TagProperty(String mName) {
		this.mName = mName;
	}
}
