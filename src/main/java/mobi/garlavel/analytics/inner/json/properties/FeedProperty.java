package mobi.garlavel.analytics.inner.json.properties;

import gw.c_2;

/**
 * Describes a feed by name; the name is stored without checks.
 */
public class FeedProperty {

	@c_2("name")
	private String mName;

	@c_2("type")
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
