package searchitem;

/**
 * One pick on a search screen (e.g. a suggested tag) as it is handed to the screen's listener:
 * the kind of item, its text and when it was picked.
 */
public class SearchItem {
	/** The kind a tag suggestion is picked as. */
	public static final int TYPE_TAG = 2;

	private final int type;
	private final String text;
	private final long timestamp;

	public SearchItem(int type, String text, long timestamp) {
		this.type = type;
		this.text = text;
		this.timestamp = timestamp;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
