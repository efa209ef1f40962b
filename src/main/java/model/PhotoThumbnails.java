package model;

/**
 * The thumbnails of a profile's last upload (original-proportion, big and small), merged field by
 * field by MediaDataMerger.
 */
public class PhotoThumbnails {
	private String orph;
	private String big;
	private String small;

	public String getOrph() {
		return orph;
	}

	public void setOrph(String orph) {
		this.orph = orph;
	}

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}
}
