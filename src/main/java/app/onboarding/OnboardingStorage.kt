package app.onboarding

/**
 * Where the host keeps what the user has seen of the onboardings; the menu onboarding
 * (DraveVanDependencies) is handed it, though nothing there reads it yet.
 */
interface OnboardingStorage
