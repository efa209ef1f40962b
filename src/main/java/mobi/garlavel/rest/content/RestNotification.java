package mobi.garlavel.rest.content;

/**
 * The "notifications" block the server may attach to any answer; the app hands it to the
 * notification bus. Its counters are the unseen news and messages at the time of the answer.
 */
public class RestNotification {
	public int news;
	public int messages;
}
