/*
 * App icon onboarding implementation that adds nothing to the interface.
 */
package app.icon.onboarding

import javax.inject.Inject

class NoOpAppIconOnBoarding @Inject constructor() : AppIconOnBoarding
