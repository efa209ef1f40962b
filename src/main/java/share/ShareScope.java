/*
 * Four fixed share scopes, each carrying a repost flag and an author flag.
 */
package share;

public enum ShareScope {

	/**
	 * Arguments run repost then author: AUTHOR enables author only, FULL repost only, REPOST both.
	 */
	NONE(false, false),
	AUTHOR(false, true),
	REPOST(true, true),
	FULL(true, false)
	;

    ShareScope(boolean repostEnabled, boolean authorEnabled) {
        this.repostEnabled = repostEnabled;
        this.authorEnabled = authorEnabled;
    }

    private boolean repostEnabled;
    private boolean authorEnabled;

    public boolean isAuthorEnabled() {
        return authorEnabled;
    }

    public boolean isRepostEnabled() {
        return repostEnabled;
    }

}
