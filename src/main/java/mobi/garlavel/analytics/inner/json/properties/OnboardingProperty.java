package mobi.garlavel.analytics.inner.json.properties;

import gw.c_2;

/**
 * Records one onboarding screen name, fixed at construction.
 */
public class OnboardingProperty {

	@c_2("screen")
	private String mScreen;

	public OnboardingProperty(String screen){
		this.mScreen = screen;
	}
}
