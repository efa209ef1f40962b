/*
 * Holds six independent SocialAccount references, each with a plain getter and setter and no other
 * logic, so nothing ties one network's value to another's.
 */
package model;

/**
 * A profile's social networks, one SocialAccount each, merged network by network by
 * CounterDataMerger.
 */
public class SocialAccounts {
	/**
	 * Every field starts null and stays null until its setter runs, so any getter here can return
	 * null.
	 */
	private SocialAccount facebook;
	private SocialAccount professional;
	private SocialAccount twitter;
	private SocialAccount wow;
	private SocialAccount instagram;
	private SocialAccount pinterest;

	public SocialAccount getFacebook() {
		return facebook;
	}

	/**
	 * Setters keep the given object itself, so later changes to that SocialAccount show through
	 * this holder.
	 */
	public void setFacebook(SocialAccount facebook) {
		this.facebook = facebook;
	}

	public SocialAccount getProfessional() {
		return professional;
	}

	public void setProfessional(SocialAccount professional) {
		this.professional = professional;
	}

	public SocialAccount getTwitter() {
		return twitter;
	}

	public void setTwitter(SocialAccount twitter) {
		this.twitter = twitter;
	}

	public SocialAccount getWow() {
		return wow;
	}

	public void setWow(SocialAccount wow) {
		this.wow = wow;
	}

	public SocialAccount getInstagram() {
		return instagram;
	}

	public void setInstagram(SocialAccount instagram) {
		this.instagram = instagram;
	}

	public SocialAccount getPinterest() {
		return pinterest;
	}

	public void setPinterest(SocialAccount pinterest) {
		this.pinterest = pinterest;
	}
}
