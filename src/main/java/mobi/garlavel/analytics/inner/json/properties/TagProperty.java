package mobi.garlavel.analytics.inner.json.properties;

import gw.c_2;

/**
 * Holds one tag name, set once in the constructor.
 */
public class TagProperty {
	@c_2("name")
	private String mName;

	public TagProperty(String mName) {
		this.mName = mName;
	}
}
