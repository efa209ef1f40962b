/*
 * Reuses AdInsertionSettings unchanged and only binds it to the secondary key from ExperimentKeys.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys

class SecondaryExperimentSettings : AdInsertionSettings(ExperimentKeys.ExperimentKey.secondaryExperimentKey())
