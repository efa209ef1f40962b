/*
 * App-wide store of experiment names; adds append, duplicates included, and lookups scan the list.
 */
package app.experiments2

object ExperimentRegistry {
    private val experiments = ArrayList<String>()

    fun addExperiments(experiments: List<String>) {
        this.experiments.addAll(experiments)
    }

    fun hasExperiment(experimentName: String) = experiments.contains(experimentName)
}
