package mobi.garlavel.analytics.inner.json.properties;

import gw.c_2;

public class UserProperty {
	/**
	 * Primitive flag, so it is always true or false and never absent.
	 */
	@c_2("is_new")
	public boolean isNew;

	public UserProperty(boolean isNew) {
		this.isNew = isNew;
	}
}
