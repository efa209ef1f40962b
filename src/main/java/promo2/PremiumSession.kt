package promo2

import auth.AuthSessionManager

/**
 * The user's own premium, which the experiment settings don't hold: the session keeps it as
 * the premium entitlement the server sent with the profile.
 */
fun PremiumParams.isPremiumActive(): Boolean = AuthSessionManager.getSessionHolder().isPremiumSubscriber

/** Premium the server granted the session, whether or not it was bought here. */
fun PremiumParams.isPremiumGranted(): Boolean = AuthSessionManager.getSessionHolder().hasPremium()
