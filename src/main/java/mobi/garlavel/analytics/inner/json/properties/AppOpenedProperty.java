package mobi.garlavel.analytics.inner.json.properties;

import androidx.annotation.Nullable;

import gw.c_2;

/**
 * Launch details for the app-opened event; every field is set once in the constructor, and no
 * setters are shown.
 */
public class AppOpenedProperty {

	@c_2("type")
	private String mLaunchType;

	@c_2("from")
	private String mLaunchFrom;

	@c_2("direct_type")
	private String mLaunchDirectType;

	@c_2("deep_link_share_type")
	private String mDeepLinkSharedType;

	@c_2("deep_link_source")
	String mDeepLinkSource;

	@c_2("deep_link_variant")
	String mVariant;

	@c_2("channel")
	ChannelProperty mChannel;

	@c_2("icon_type")
    String mIconType;

	public AppOpenedProperty(String launchType, String launchFrom, String launchDirectType, String deepLinkSharedType,
	                         @Nullable String deepLinkSource, String variant, @Nullable String channel,
	                         @Nullable String mIconType) {
		mLaunchType = launchType;
		mLaunchFrom = launchFrom;
		mLaunchDirectType = launchDirectType;
		mDeepLinkSharedType = deepLinkSharedType;
		mDeepLinkSource = deepLinkSource;
		mVariant = variant;
		// A ChannelProperty is always built, even for a null channel, so mChannel itself is never
		// null; only its name may be.
		mChannel = new ChannelProperty(channel);
		this.mIconType = mIconType;
	}
}
