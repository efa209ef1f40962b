package mobi.garlavel.notifications.handlers.featured

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Marks a featured push that is to be drawn like a chat message; the notification factories only
 * ask whether a push carries it, and it travels with the push's params through intents and work
 * data.
 */
@Parcelize
data object FeaturedPushChatAppearanceData : Parcelable
