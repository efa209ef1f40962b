package model;

/**
 * A profile's last upload as the profile merge keeps it: its id, thumbnails and whether it was
 * edited (ContentDataMerger).
 */
public class Photo {
	private String id;
	private PhotoThumbnails thumbnails;
	private Boolean edited;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PhotoThumbnails getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(PhotoThumbnails thumbnails) {
		this.thumbnails = thumbnails;
	}

	public Boolean getEdited() {
		return edited;
	}

	public void setEdited(Boolean edited) {
		this.edited = edited;
	}
}
