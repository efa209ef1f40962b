package app.navigation4

interface ContentNavigator {

    fun openFeedFromProfile(fromProfile: Boolean)
    /**
     * contentIds is a single String, passed on without splitting.
     */
    fun openContentsList(contentIds: String)

}
