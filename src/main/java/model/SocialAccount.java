package model;

/**
 * A profile's counters on one social network, merged by StatsDataMerger.
 */
public class SocialAccount {
	private Integer followers;
	private Integer subscribers;

	public Integer getFollowers() {
		return followers;
	}

	public void setFollowers(Integer followers) {
		this.followers = followers;
	}

	public Integer getSubscribers() {
		return subscribers;
	}

	public void setSubscribers(Integer subscribers) {
		this.subscribers = subscribers;
	}
}
