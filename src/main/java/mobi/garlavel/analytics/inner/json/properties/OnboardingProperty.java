/*
 * Wraps the onboarding screen name as the single screen key of a JSON object.
 */
package mobi.garlavel.analytics.inner.json.properties;

import com.google.gson.annotations.SerializedName;

public class OnboardingProperty {

	@SerializedName("screen")
	private String mScreen;

	public OnboardingProperty(String screen){
		this.mScreen = screen;
	}
}
