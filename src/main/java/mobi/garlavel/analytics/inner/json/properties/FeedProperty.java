/*
 * Carries a feed's name, plus a type key, as a nested JSON object in analytics events.
 */
package mobi.garlavel.analytics.inner.json.properties;

import com.google.gson.annotations.SerializedName;

public class FeedProperty {

	@SerializedName("name")
	private String mName;

	@SerializedName("type")
	private String mType;

	public FeedProperty(String feedName) {
		this.mName = feedName;
		this.mType=null;
	}

	public FeedProperty(String feedName, String feedType) {
		this.mName = feedName;
		this.mType=null;
	}
}
