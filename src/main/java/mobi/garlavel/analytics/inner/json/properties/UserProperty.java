/*
 * Flags whether the user is new; the primitive field always has a value.
 */
package mobi.garlavel.analytics.inner.json.properties;

import com.google.gson.annotations.SerializedName;

public class UserProperty {
	@SerializedName("is_new")
	public boolean isNew;

	public UserProperty(boolean isNew) {
		this.isNew = isNew;
	}
}
