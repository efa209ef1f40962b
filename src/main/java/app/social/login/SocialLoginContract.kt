package app.social.login

import app.login.LoginStateListener

/**
 * Common contract of the social login presenters.
 */
interface SocialLoginContract : LoginStateListener
