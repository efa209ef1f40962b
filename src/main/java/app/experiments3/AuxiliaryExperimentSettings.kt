/*
 * Reuses AdInsertionSettings unchanged and only binds it to the auxiliary key from ExperimentKeys.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys

class AuxiliaryExperimentSettings : AdInsertionSettings(ExperimentKeys.ExperimentKey.auxiliaryExperimentKey())
