/*
 * Collects push notification details for analytics JSON: type, text, badge count, content and
 * issue ids, title, display flags and notification channel data. The constructor copies its
 * sixteen arguments into the fields in order, with no checks or defaults.
 */
package mobi.garlavel.analytics.inner.json.properties;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class PushProperty {

	@SerializedName("type")
	private String mType;

	@SerializedName("type_id")
	private String mTypeId;

	@SerializedName("text")
	private String mText;

	/**
	 * Boxed Integer, Long and Boolean fields let an unknown value stay null rather than becoming 0
	 * or false.
	 */
	@SerializedName("badge_num")
	private Integer mNumberOfBadges;

	@SerializedName("content_id")
	private String mContentId;

	@SerializedName("cause")
	private String mCause;

	@SerializedName("featured_show_at")
	private Long mFeaturedShownAt;

	@SerializedName("issue_id")
	private String mIssueId;

	@SerializedName("issue_type")
	private String mIssueType;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("expanded")
	private Boolean mExpanded;

	@SerializedName("fullscreen")
	private Boolean isFullscreen;

	@SerializedName("channel_name")
	private String channelName;

	/**
	 * The importance level is stored as passed; nothing here checks it against a range.
	 */
	@SerializedName("importance")
	private Integer channelImportance;

	@SerializedName("channel_id")
	private String channelId;

	@SerializedName("visual_type")
	private String visualType;

	/**
	 * Arguments are positional and many share a type, so swapping two String or Boolean arguments
	 * still compiles but puts the values under the wrong keys.
	 */
	public PushProperty(String type, String typeId, String text, Integer numberOfBadges, String contentId, String cause,
	                    @Nullable Long featuredShownAt, @Nullable String issueId, @Nullable String issueType, @Nullable String title,
	                    @Nullable Boolean expanded, @Nullable Boolean isFullscreen, @Nullable String channelName,
	                    @Nullable Integer channelImportance, @Nullable String channelId, @Nullable String visualType) {
		mType = type;
		mTypeId = typeId;
		mText = text;
		mNumberOfBadges = numberOfBadges;
		mContentId = contentId;
		mCause = cause;
		mFeaturedShownAt = featuredShownAt;
		mIssueId = issueId;
		mIssueType = issueType;
		mTitle = title;
		mExpanded = expanded;
		this.isFullscreen = isFullscreen;
		this.channelName = channelName;
		this.channelImportance = channelImportance;
		this.channelId = channelId;
		this.visualType = visualType;
	}
}
