/*
 * Marker type for app icon onboarding, adding nothing to Detachable.
 */
package app.icon.onboarding

import lifecycle.Detachable

interface AppIconOnBoarding : Detachable
