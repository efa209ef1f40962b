/*
 * Holds one debug-panel entry as Gson reads and writes it: a name, an experiment flag, and two
 * sets of mutable parameters, public and internal, each under its JSON key.
 */
package debugpanel.params

import com.google.gson.annotations.SerializedName

class DebugPanelConfig(
    @SerializedName("name") var name: String,
    @SerializedName("isExperiment") var isExperiment: Boolean,
    @SerializedName("params") var params: Set<MutableDebugPanelParameter>,
    @SerializedName("internalParams") var internalParams: Set<MutableDebugPanelParameter>
) {

    private companion object {
        private val NAME_COMPARATOR = Comparator<MutableDebugPanelParameter> { o1, o2 ->
            o1.name.compareTo(o2.name)
        }
    }
}
