package badgedomain

/**
 * The badge changer's host navigation, as its component hands it on.
 */
interface TelmeViaNavigation
