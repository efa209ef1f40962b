package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

import app.ui.text.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One content item (picture, GIF, video, text post) as the API returns it in feeds and on its own.
 * Field names follow the API's JSON.
 */
public class GarlaVel {
	public static final String TYPE_PIC = "pic";
	public static final String TYPE_GIF = "gif";
	public static final String TYPE_VIDEO_CLIP = "video_clip";
	public static final String TYPE_TEXT = "text";

	public String id;
	public String type;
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
	public long date;
	public List<String> tags = new ArrayList<>();
	@Nullable
	public User creator;
	@Nullable
	public User original_author;
	@Nullable
	public String original_cid;
	@Nullable
	public Size size;
	public Num num = new Num();
	public boolean is_smiled;
	public boolean is_unsmiled;
	public boolean is_republished;
	public boolean is_abused;
	public boolean is_pinned;
	public boolean is_deleted;

	public boolean isVideoContent() {
		return TYPE_VIDEO_CLIP.equals(type);
	}

	public boolean isGifContent() {
		return TYPE_GIF.equals(type);
	}

	public boolean isTextContent() {
		return TYPE_TEXT.equals(type);
	}

	public boolean isPictureContent() {
		return TYPE_PIC.equals(type);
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

	public boolean isDeleted() {
		return is_deleted;
	}

	/** The author of the first publication; the creator when the item is not a republish. */
	@Nullable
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
}
