package app.icon.onboarding

/**
 * Adds no overrides, so attach and detach do only what Detachable itself defines.
 */
class NoOpAppIconOnBoarding : AppIconOnBoarding
