package nativeadshare

import javax.inject.Inject

/**
 * The share popup offered on a native ad inside a gallery; set on the gallery fragment by its
 * injector.
 */
class NativeAdSharePopupViewController @Inject constructor()
