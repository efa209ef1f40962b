/*
 * Lists the app flavors, each tied to a lookup string. The build's flavor is resolved once, by
 * matching the string "xshorts", which maps to XSHORTS.
 */
package ads3

enum class AppFlavor(private val flavor: String) {
    /**
     * The lookup string differs from the constant name here, so lookups must match the string, not
     * the name.
     */
    GARLAVEL("ifn"),
    GARLAVEL_X("garlavel_x"),
    IDP("idp"),
    WHLSM("whlsm"),
    KEKE_DE("keke_de"),
    AMERICA_BPV("americabpv"),
    SCROLLA("scrolla"),
    XSHORTS("xshorts"),
    SHORTN("shortn");

    companion object {

        /**
         * Computed on first access and cached. If no entry carried "xshorts", that first access
         * would throw IllegalAccessException.
         */
        @JvmStatic
        val current: AppFlavor by lazy {
            val appFlavor = findAppFlavor("xshorts")
                ?: throw IllegalAccessException("Unsupported flavor: xshorts")

            appFlavor
        }

        /** The flavor this build is, as the flavor-specific factories ask for it. */
        @JvmStatic
        fun getCurrentFlavor(): AppFlavor = current

        fun currentFlavor(): AppFlavor = current

        /**
         * Each is* check compares against the cached current value.
         */
        val isGarlavelX: Boolean get() = current == GARLAVEL_X

        val isScrolla: Boolean get() = current == SCROLLA

        val isShortn: Boolean get() = current == SHORTN

        val isXshorts: Boolean get() = current == XSHORTS

        private fun findAppFlavor(flavor: String) = entries
            .firstOrNull { it.flavor == flavor }
    }
}
