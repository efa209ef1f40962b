/*
 * Feature switch for turning off the shortcut; on for every variant except A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class DisableShortcutExperiment :
        VariantFeature(name = "2022_07_21_disable_shortcut_2") {

    val isExpEnabled: Boolean
        get() = !isVariantA
}
