package co.briroto.x.splash

/**
 * Inherits all behavior unchanged from mobi.garlavel.splash.SplashActivity and adds nothing of its
 * own.
 */
class SplashActivity : mobi.garlavel.splash.SplashActivity()
