package mobi.garlavel.analytics.inner.json.properties;

import co.milavia.bricks.DontObfuscate;

import gw.c_2;

@DontObfuscate
public class ChannelProperty {
	@c_2("name")
	private String mName;

	public ChannelProperty(String mName) {
		this.mName = mName;
	}
}
