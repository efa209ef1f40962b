/*
 * Holds one sound flag, false by default, that AppOpenTracker switches off.
 */
package app.startup3

import javax.inject.Inject

class SoundController @Inject constructor() {
    var isEnabled: Boolean = false
}
