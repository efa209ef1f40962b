package mobi.garlavel.rest.content;

/**
 * Width and height in pixels as the API gives them for content and thumbs.
 */
public class Size {
	public int w;
	public int h;
}
