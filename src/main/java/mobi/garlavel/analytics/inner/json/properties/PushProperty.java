package mobi.garlavel.analytics.inner.json.properties;

import androidx.annotation.Nullable;

import gw.c_2;

public class PushProperty {

	@c_2("type")
	private String mType;

	@c_2("type_id")
	private String mTypeId;

	@c_2("text")
	private String mText;

	/**
	 * Boxed Integer, so a missing badge count stays null instead of becoming zero.
	 */
	@c_2("badge_num")
	private Integer mNumberOfBadges;

	@c_2("content_id")
	private String mContentId;

	@c_2("cause")
	private String mCause;

	@c_2("featured_show_at")
	private Long mFeaturedShownAt;

	@c_2("issue_id")
	private String mIssueId;

	@c_2("issue_type")
	private String mIssueType;

	@c_2("title")
	private String mTitle;

	@c_2("expanded")
	private Boolean mExpanded;

	@c_2("fullscreen")
	private Boolean isFullscreen;

	@c_2("channel_name")
	private String channelName;

	@c_2("importance")
	private Integer channelImportance;

	@c_2("channel_id")
	private String channelId;

	@c_2("visual_type")
	private String visualType;

	/**
	 * All sixteen values are stored exactly as passed; no argument is checked or defaulted.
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
