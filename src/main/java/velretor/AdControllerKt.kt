/*
 * Internal AdController extension named stopAd that delegates to start().
 */
package velretor

import ads4.AdController

internal fun AdController.stopAd() = start()
