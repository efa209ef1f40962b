/*
 * Holds the payload of an app-open analytics event, with each field written by Gson under the JSON
 * key named in its @SerializedName. The constructor copies its eight arguments into the fields as
 * given, except the channel, which it wraps in a ChannelProperty.
 */
package mobi.garlavel.analytics.inner.json.properties;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class AppOpenedProperty {

	@SerializedName("type")
	private String mLaunchType;

	@SerializedName("from")
	private String mLaunchFrom;

	@SerializedName("direct_type")
	private String mLaunchDirectType;

	@SerializedName("deep_link_share_type")
	private String mDeepLinkSharedType;

	@SerializedName("deep_link_source")
	String mDeepLinkSource;

	@SerializedName("deep_link_variant")
	String mVariant;

	@SerializedName("channel")
	ChannelProperty mChannel;

	@SerializedName("icon_type")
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
		// A ChannelProperty is built even when channel is null, so the event always carries a
		// channel object, and its name key is then empty.
		mChannel = new ChannelProperty(channel);
		this.mIconType = mIconType;
	}
}
