/*
 * Wraps a channel name so it serializes as a nested JSON object with a single name key.
 */
package mobi.garlavel.analytics.inner.json.properties;

import co.milavia.bricks.DontObfuscate;

import com.google.gson.annotations.SerializedName;

@DontObfuscate
public class ChannelProperty {
	@SerializedName("name")
	private String mName;

	public ChannelProperty(String mName) {
		this.mName = mName;
	}
}
