package shufflechannel

import javax.inject.Inject

/**
 * The gallery's side of the shuffle channel (see [ShuffleChannelCriterion]); set on the gallery
 * fragment by its injector. A blocked channel keeps the cursor its last page reported, so the next
 * load resumes from there instead of the first page.
 */
class ShuffleChannelManager @Inject constructor() {
    private var filter: String? = null
    private var showLastContent: Boolean? = null

    /** Keeps the cursor after the last page and whether more content follows it. */
    fun setFilter(filter: String?, showLastContent: Boolean?) {
        this.filter = filter
        this.showLastContent = showLastContent
    }

    /** The cursor to resume from; null (start over) when the last page said nothing follows. */
    fun getFilter(): String? = filter.takeIf { showLastContent != false }
}
