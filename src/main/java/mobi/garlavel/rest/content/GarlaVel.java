package mobi.garlavel.rest.content;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.ui.text.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import app.feed3.FeedContent;
import thumbnail.ThumbInfo;

/**
 * One content item (picture, GIF, video, text post) as the API returns it in feeds and on its own.
 * Field names follow the API's JSON.
 */
public class GarlaVel implements FeedContent, ThumbInfo, Parcelable {
	public static final Creator<GarlaVel> CREATOR = JsonParcels.creator(GarlaVel.class, new GarlaVel[0]);

	public static final String TYPE_PIC = "pic";
	public static final String TYPE_GIF = "gif";
	public static final String TYPE_VIDEO_CLIP = "video_clip";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_APP = "app";
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_VINE = "vine";
	public static final String TYPE_COUB = "coub";

	/** Where a GIF item's media is loaded from: the GIF itself or its MP4 rendition. */
	public enum LoadSource {
		GIF,
		MP4
	}

	public String id;
	public String type;
	/** Where the post stands in publishing (e.g. published, delayed), as the backend reports it. */
	@Nullable
	public String state;
	@Nullable
	public String url;
	@Nullable
	public String title;
	@Nullable
	public String description;
	@Nullable
	public String bg_color;
	@Nullable
	public String share_url;
	@Nullable
	public String link;
	@Nullable
	public String trackbackUrl;
	@Nullable
	public String top_label;
	@Nullable
	public String bottom_label;
	@Nullable
	public String shot_status;
	@Nullable
	public String visibility;
	public long date;
	public long publishAt;
	public List<String> tags = new ArrayList<>();
	@Nullable
	public User creator;
	@Nullable
	public User original_author;
	@Nullable
	public String original_cid;
	@Nullable
	public ContentSize size;
	public Thumb thumb;
	public Source source;
	public Copyright copyright;
	public AppParams app;
	public CaptionParams caption;
	public GifParams gif;
	public VideoParams video;
	public VideoClipParams video_clip;
	public VineParams vine;
	public CoubParams coub;
	@Nullable
	public Double lat;
	@Nullable
	public Double lon;
	@Nullable
	public Double engagementRate;
	@Nullable
	public String engagementRateExplain;
	public int risk_level;
	public Num num = new Num();
	public boolean is_smiled;
	public boolean is_unsmiled;
	public boolean is_republished;
	public boolean is_abused;
	public boolean is_pinned;
	public boolean is_deleted;
	public boolean is_featured;
	public boolean is_boosted;
	public boolean canBeBoosted;
	public boolean fast_start;
	public boolean isViewed;
	public boolean isUnsafe;
	/** Set on the device (not by the API) when the author is in the user's block list. */
	private transient boolean contentFromBlockedUser;
	/** Set on the device (not by the API) when the signed-in reader is the creator. */
	private transient boolean ownContent;

	/** A repost: the post it was taken from is known. */
	public boolean hasSource() {
		return source != null;
	}

	public boolean isVideoContent() {
		return TYPE_VIDEO_CLIP.equals(type);
	}

	public boolean isGifContent() {
		return TYPE_GIF.equals(type);
	}

	public boolean isVideoClipContent() {
		return TYPE_VIDEO_CLIP.equals(type);
	}

	public boolean isVineContent() {
		return TYPE_VINE.equals(type);
	}

	public boolean isCoubContent() {
		return TYPE_COUB.equals(type);
	}

	public boolean isYoutubeContent() {
		return TYPE_VIDEO.equals(type);
	}

	public boolean isTextContent() {
		return TYPE_TEXT.equals(type);
	}

	public boolean isPictureContent() {
		return TYPE_PIC.equals(type);
	}

	/** The mime type of the post's own file, which the studio opens it by; null for posts without a file of their own. */
	@Nullable
	public String getMimeType() {
		if (isGifContent()) return "image/gif";
		if (isVideoClipContent()) return "video/mp4";
		if (isPictureContent()) return "image/jpeg";
		return null;
	}

	public boolean isRepublished() {
		return is_republished;
	}

	public void setRepublished(boolean republished) {
		is_republished = republished;
	}

	public boolean isAbused() {
		return is_abused;
	}

	public boolean isSmiled() {
		return is_smiled;
	}

	public boolean isUnsmiled() {
		return is_unsmiled;
	}

	// Rated once the user has smiled or unsmiled it.
	public boolean isRated() {
		return is_smiled || is_unsmiled;
	}

	public boolean isDeleted() {
		return is_deleted;
	}

	public boolean canFaststart() {
		return fast_start;
	}

	@Override
	public boolean isWebAppContent() {
		return TYPE_APP.equals(type);
	}

	@Override
	public boolean isContentFromBlockedUser() {
		return contentFromBlockedUser || (creator != null && creator.is_blocked);
	}

	/** Marks the item as coming from a blocked user when [userId] is its creator or original author. */
	public void setContentBlocked(String userId, boolean blocked) {
		if ((creator != null && creator.id != null && creator.id.equals(userId))
				|| (original_author != null && original_author.id != null && original_author.id.equals(userId))) {
			contentFromBlockedUser = blocked;
		}
	}

	/** A GIF with an MP4 rendition plays the MP4; anything else loads the GIF itself. */
	public LoadSource getDefaultLoadSource() {
		return gif != null && gif.mp4_url != null && !gif.mp4_url.isEmpty() ? LoadSource.MP4 : LoadSource.GIF;
	}

	/** The feed an action on the item is reported from: the category of the screen showing it. */
	public String getFeedSource(String category) {
		return category;
	}

	public boolean hasFeedSource(String category) {
		return getFeedSource(category) != null;
	}

	/**
	 * The item's file as it is shared and saved (ContentTypeUtils.getShareUrl downloads it, else [url]), which the
	 * stored model keeps beside its web [link]; not the web link [share_url].
	 */
	@Nullable
	private String shareUrl;

	@Nullable
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(@Nullable String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** The stored model's name for the creation time ([date] in the API). */
	public long getDate_create() {
		return date;
	}

	public void setDate_create(long dateCreate) {
		date = dateCreate;
	}

	/** The author of the first publication; the creator when the item is not a republish. */
	public User getOriginalAuthor() {
		return original_author != null ? original_author : creator;
	}

	public String getOriginalCid() {
		return original_cid != null ? original_cid : id;
	}

	@Nullable
	public String getLoadUrl() {
		return url;
	}

	/** The still frame shown for a video item before it plays. */
	@Nullable
	public String getVideoThumbUrl() {
		return thumb == null ? null : thumb.url;
	}

	/** The item's preview: scaled to its own proportions when asked, else the plain one. */
	@Nullable
	public String getThumbUrl(boolean proportional) {
		return thumb == null ? null : proportional ? thumb.proportional_url : thumb.url;
	}

	/** The preview scaled to the item's own proportions, as the explore grid tiles show it. */
	@Nullable
	public String getProportionalThumbUrl() {
		return thumb == null ? null : thumb.proportional_url;
	}

	/** The media's pixel size, null when the API sent none. */
	@Nullable
	public Point getContentSize() {
		return size == null ? null : new Point(size.w, size.h);
	}

	/** The size of the proportional preview, null when the API sent none. */
	@Nullable
	public Point getProportionalThumbSize() {
		return thumb == null || thumb.proportional_size == null ? null
				: new Point(thumb.proportional_size.w, thumb.proportional_size.h);
	}

	public int getWidth() {
		return size == null ? 0 : size.w;
	}

	public int getHeight() {
		return size == null ? 0 : size.h;
	}

	/** The colour under the thumbnail while it loads: bg_color, transparent when missing or unreadable. */
	public int getThumbPlaceholderColor() {
		return ColorUtils.parseColorOrZero(bg_color);
	}

	/** Whether the signed-in reader made this post; the API does not say, the device marks it. */
	public boolean isOwnContent() {
		return ownContent;
	}

	/** Whether the post has a file of its own that can be saved to the device (not text, app or embedded video). */
	public boolean canBeSaved() {
		return getMimeType() != null;
	}

	/** Whether the post shows in the reader's own gallery: made or republished by the reader. */
	public boolean isInMyGallery() {
		return ownContent || is_republished;
	}

	/** Whether the reader may pin the post to the top of the profile: the reader's own, published post. */
	public boolean isPinnable() {
		return ownContent && (state == null || "published".equals(state));
	}

	/** Marks the post as the reader's own when its creator is [currentUserId] (null: signed out). */
	public void markOwnContent(@Nullable String currentUserId) {
		ownContent = currentUserId != null && creator != null && currentUserId.equals(creator.id);
	}

	/** The pixel size of an item's media; parcelable so a save service can be handed it. */
	public static class ContentSize extends Size implements Parcelable {
		public ContentSize() {
		}

		protected ContentSize(Parcel in) {
			w = in.readInt();
			h = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(w);
			dest.writeInt(h);
		}

		public static final Creator<ContentSize> CREATOR = new Creator<ContentSize>() {
			@Override
			public ContentSize createFromParcel(Parcel in) {
				return new ContentSize(in);
			}

			@Override
			public ContentSize[] newArray(int size) {
				return new ContentSize[size];
			}
		};
	}

	/** An "app" item: the web app's address and whether it may scroll inside the feed. */
	public static class AppParams {
		@Nullable
		public String url;
		public boolean isScrollAllowed;
	}

	public static class CaptionParams {
		@Nullable
		public String caption_text;
	}

	/** Where a reposted item came from and what its owner asks to be shown. */
	public static class Copyright {
		@Nullable
		public String url;
		@Nullable
		public String note;
	}

	/** The first publication of a republished item: its id and its creator. */
	public static class Source {
		@Nullable
		public String id;
		public User creator;
	}

	public static class GifParams {
		public long bytes;
		@Nullable
		public String caption_text;
		@Nullable
		public String screen_url;
		@Nullable
		public String mp4_url;
		public long mp4_bytes;
	}

	/** A YouTube item: its address and length in seconds. */
	public static class VideoParams {
		public int duration;
		@Nullable
		public String url;
	}

	public static class VideoClipParams {
		public long bytes;
		@Nullable
		public String logo_url;
		@Nullable
		public String screen_url;
		@Nullable
		public String source_type;
	}

	public static class VineParams {
		public long bytes;
		@Nullable
		public String screen_url;
	}

	public static class CoubParams {
		public long bytes;
		@Nullable
		public String screen_url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		JsonParcels.write(dest, this);
	}
}
