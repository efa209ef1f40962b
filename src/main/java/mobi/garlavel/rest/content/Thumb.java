package mobi.garlavel.rest.content;

/**
 * The preview images the API gives for one content item: plain, large and proportional sizes,
 * each also as WebP, and the pixel size of the proportional one.
 */
public class Thumb {
	public String url;
	public String large_url;
	public String large_webp_url;
	public String webp_url;
	public String proportional_url;
	public String proportional_webp_url;
	public Size proportional_size;
}
