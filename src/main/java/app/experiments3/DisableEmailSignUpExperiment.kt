/*
 * Feature switch for turning off email sign-up; on for every variant except A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class DisableEmailSignUpExperiment :
    VariantFeature("2024_09_06_disable_email_sign_up_android") {

    val isExpEnabled: Boolean
        get() = !isVariantA
}
