/*
 * Flag for sorting the cache by CPM over the default variants; isNotVariantA is true for any
 * assignment other than A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class CacheSortingByCpmExperiment : VariantFeature(
    name = "2022_11_11_sorting_cache_by_cpm_android",
    allPossibleVariants = defaultVariants()
) {
    fun isNotVariantA(): Boolean = !isVariantA
}
