/*
 * Carries a PhoneConfirmationViewModel and a tag string together as a Payload; both fields are
 * final and set once in the constructor.
 */
package app.phone;

import contract.Payload;

public final class RegistrationArgs implements Payload {

	public final PhoneConfirmationViewModel component;

	public final String tag;

	public RegistrationArgs(
					PhoneConfirmationViewModel component,
					String tag
	) {
		this.component = component;
		this.tag = tag;
	}
}
