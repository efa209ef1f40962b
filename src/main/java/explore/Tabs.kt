/*
 * Gson model holding the tab list and an active tab that may be null.
 */
package explore

import com.google.gson.annotations.SerializedName
import mobi.garlavel.explore2.dto.Tab

data class Tabs(
    @SerializedName("tabs")
    val tabs: List<Tab>,
    @SerializedName("active_tab")
    val activeTab: ActiveTab?
)
