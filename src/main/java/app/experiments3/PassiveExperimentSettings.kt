/*
 * Reuses AdInsertionSettings unchanged and only binds it to the passive key from ExperimentKeys.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys

class PassiveExperimentSettings : AdInsertionSettings(ExperimentKeys.ExperimentKey.passiveExperimentKey())
