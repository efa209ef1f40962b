package state

import garvivo.GarviVoChangeListener
import garvivo.UserInfoInterop

/**
 * What the host hands the nick colour changer for the user's nick colour state (as the badge
 * changer gets its [badges.BadgeChangerNavigation]); the changer's component passes it on: the
 * user whose colour is changed, and the listener told of the saved colour.
 */
interface NickColorStateHolder {
    val userInfo: UserInfoInterop
    val changeListener: GarviVoChangeListener
}
