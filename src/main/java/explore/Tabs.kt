package explore

import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.explore2.dto.Tab

data class Tabs(
    @c_2("tabs")
    val tabs: List<Tab>,
    @c_2("active_tab")
    val activeTab: ActiveTab?
)
