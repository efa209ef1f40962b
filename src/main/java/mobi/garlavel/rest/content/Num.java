package mobi.garlavel.rest.content;

/**
 * The "num" block of content, comments and users: how many smiles, unsmiles, republishes,
 * comments, replies, posts, subscribers and subscriptions the server counted.
 */
public class Num {
	public int smiles;
	public int unsmiles;
	public int republished;
	public int comments;
	public int replies;
	public int views;
	public int total_posts;
	public int featured;
	public int created;
	public int subscribers;
	public int subscriptions;
	public int total_smiles;
}
