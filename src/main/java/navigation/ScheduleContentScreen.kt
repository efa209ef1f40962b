package navigation

import app.navigation3.FragmentScreens
import mobi.garlavel.profile.schedule.ScheduleContentInfo

/** The studio's schedule editor opened on a post of the profile that waits for its publish time. */
fun scheduleContentScreen(contentInfo: ScheduleContentInfo) =
    FragmentScreens.tellaRaScreen(contentInfo, contentInfo.publishAtSec)
