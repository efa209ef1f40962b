package ads.adapters

import ads.initializers.CreativeType2

internal object PlacementIds {
    @JvmField
    var placementMode = CreativeType2.DEFAULT

    /**
     * In DEFAULT mode the id passes through unchanged; any other mode prepends its value and "#",
     * so value X and id 123 give X#123.
     */
    fun prefixPlacementId(placementId: String): String =
        if (placementMode == CreativeType2.DEFAULT) placementId
        else placementMode.value + "#" + placementId
}
