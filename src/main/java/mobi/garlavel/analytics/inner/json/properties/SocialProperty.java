/*
 * Holds a social action's type, id and variant as a flat JSON object; the constructor stores all
 * three as given.
 */
package mobi.garlavel.analytics.inner.json.properties;

import com.google.gson.annotations.SerializedName;

public class SocialProperty {

	@SerializedName("type")
	private String mType;

	@SerializedName("id")
	private String mId;

	@SerializedName("variant")
	private String mVariant;

	public SocialProperty(String type, String id, String variant) {
		this.mType = type;
		this.mId = id;
		this.mVariant = variant;
	}
}
