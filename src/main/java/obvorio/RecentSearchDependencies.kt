/*
 * Lists what the recent-search component needs from outside: dialogs and a DAO.
 */
package obvorio

import app.abuse.RxDialogs
import explore.recentsearch.RecentSearchDao

interface RecentSearchDependencies {
    val alertDialogRxFactory: RxDialogs
    val zenvoRixRecentSearchDao: RecentSearchDao
}
