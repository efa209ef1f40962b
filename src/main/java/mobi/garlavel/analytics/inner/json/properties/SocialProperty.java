package mobi.garlavel.analytics.inner.json.properties;

import gw.c_2;

/**
 * Holds a type, id and variant, each stored as passed.
 */
public class SocialProperty {

	@c_2("type")
	private String mType;

	@c_2("id")
	private String mId;

	@c_2("variant")
	private String mVariant;

	public SocialProperty(String type, String id, String variant) {
		this.mType = type;
		this.mId = id;
		this.mVariant = variant;
	}
}
