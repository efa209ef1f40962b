/*
 * Defines a closed set of notification channel descriptions, each made of an id prefix, a display
 * name and an importance level, which can be passed around as Parcelable. The fixed subclasses
 * take their name from a string resource. Featured.Experiment instead receives its id, importance
 * and literal name at runtime. ChannelName defers producing text until a Context or
 * ResourceProvider is given to resolve. Equality and hashing use id, name and importance, so
 * separate instances describing the same channel compare equal.
 */
package mobi.garlavel.notifications.channels

import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import co.telralio.notifications.api.R
import kotlinx.parcelize.Parcelize
import resources.ResourceProvider

sealed class Channel(
    open val id: String,
    val name: ChannelName,
    open val importance: Int
) : Parcelable {

    //Don't remove this function, needs for correct compare
    override fun equals(other: Any?): Boolean {
        // The check is against Channel rather than the concrete subclass, so instances of
        // different subclasses with equal id, name and importance are equal.
        if (other !is Channel) return false
        return id == other.id && name == other.name && importance == other.importance
    }

    //Don't remove this function, needs for correct compare
    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, so equal channels always hash
        // equally.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + importance
        return result
    }

    /**
     * Importance 3 and 2 correspond to Android's default and low notification importance levels.
     */
    @Parcelize
    class Activity : Channel(ACTIVITY, ChannelName.ofId(
        R.string.notification_channel_activity), 3)

    @Parcelize
    class Other : Channel(OTHER, ChannelName.ofId(
        R.string.notification_channel_other), 3)

    @Parcelize
    class SaveContent : Channel(
        CHANNEL_SAVE_CONTENT_ID, ChannelName.ofId(
            R.string.notification_channel_save_content), 2)

    @Parcelize
    class DebugPanel : Channel(DEBUG_PANEL, ChannelName.ofId(
        R.string.notification_channel_debug_panel), 2)

    @Parcelize
    class AdsDebugPanel : Channel(ADS_DEBUG_PANEL, ChannelName.ofId(
        R.string.notification_channel_ads_debug_panel), 2)

    @Parcelize
    class Studio : Channel(STUDIO, ChannelName.ofId(
        R.string.notification_channel_studio), 3)

    @Parcelize
    class Loading : Channel(LOADING_NOTIFICATION, ChannelName.ofId(
        R.string.notification_channel_loading), 2)

    @Parcelize
    class Chat : Channel(CHAT, ChannelName.ofId(
        R.string.notification_channel_chat), 3)

    /**
     * Groups the fixed featured channel with experiment channels that are built from runtime data.
     */
    sealed class Featured(id: String, name: ChannelName, importance: Int) : Channel(id, name, importance) {

        /**
         * Built by ChannelParser from remote parameters; the raw name is wrapped with ofText, so
         * resolving it needs no resource lookup.
         */
        @Parcelize
        class Experiment(
            override val id: String,
            override val importance: Int,
            private val channelName: String
        ) : Featured(id, ChannelName.ofText(channelName), importance)

        @Parcelize
        class Regular : Featured(FEATURED, ChannelName.ofId(
            R.string.notification_channel_featured), 3)
    }

    sealed class ChannelName {

        /**
         * Simple returns its stored text as is, while IdText looks up the string resource in the
         * given Context.
         */
        fun resolve(context: Context): String = when (this) {
            is Simple -> name
            is IdText -> context.getString(nameId)
        }

        /**
         * Same as the Context overload, but reads the resource through the provider's getString3.
         */
        fun resolve(resourcesProvider: ResourceProvider): String = when (this) {
            is Simple -> name
            is IdText -> resourcesProvider.getString3(nameId)
        }

        /**
         * Being a data class gives value equality, which Channel.equals and hashCode rely on when
         * comparing names.
         */
        private data class Simple(val name: String) : ChannelName()

        private data class IdText(@StringRes val nameId: Int) : ChannelName()

        /**
         * Both ChannelName subclasses are private, so these two functions are the only way to
         * create a name.
         */
        companion object Factory {
            fun ofId(@StringRes nameId: Int): ChannelName = IdText(nameId)
            fun ofText(text: String): ChannelName = Simple(text)
        }
    }

    /**
     * These ids act as prefixes, because the registrar may append a random UUID when it recreates
     * a channel.
     */
    companion object {
        private const val ACTIVITY = "mobi.garlavel.ACTIVITY"
        private const val FEATURED = "mobi.garlavel.FEATURED"
        private const val OTHER = "mobi.garlavel.OTHER"
        private const val CHANNEL_SAVE_CONTENT_ID = "mobi.garlavel.CHANNEL_SAVE_CONTENT_ID"
        private const val DEBUG_PANEL = "mobi.garlavel.DEBUG_PANEL"
        private const val ADS_DEBUG_PANEL = "mobi.garlavel.ADS_DEBUG_PANEL"
        private const val STUDIO = "mobi.garlavel.STUDIO"
        private const val LOADING_NOTIFICATION = "mobi.garlavel.LOADING_NOTIFICATION"
        private const val CHAT = "mobi.garlavel.CHAT"
    }
}
