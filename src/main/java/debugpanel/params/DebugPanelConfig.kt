package debugpanel.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * params and internalParams are Sets, so parameters equal in both name and value are kept once.
 */
class DebugPanelConfig(
    @c_2("name") var name: String,
    @c_2("isExperiment") var isExperiment: Boolean,
    @c_2("params") var params: Set<MutableDebugPanelParameter>,
    @c_2("internalParams") var internalParams: Set<MutableDebugPanelParameter>
) {

    private companion object {
        private val NAME_COMPARATOR = Comparator<MutableDebugPanelParameter> { o1, o2 ->
            o1.name.compareTo(o2.name)
        }
    }
}
