/*
 * Reduces each settings Message to a new State through data-class copy. Visibility and connection
 * messages rewrite the SocialNetworkItem entries whose type matches. SocialConnectionChanged edits
 * the user's linked accounts through a property reference chosen per SocialNetworkType. Email,
 * phone, privacy and connection-change messages need a non-null user and throw without one.
 */
package app.settings.social

import app.settings.social.SettingsStore.Message
import app.settings.social.SettingsStore.State
import app.social.model.SocialNetworkItem
import app.social.model.SocialNetworkType
import app.store.Reducer
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.content.UserSocial
import mobi.garlavel.rest.content.UserSocials
import kotlin.reflect.KMutableProperty0

object SocialsReducer : Reducer<State, Message> {
    /**
     * The when has no else branch and covers every Message, so a new message type needs its own
     * branch here.
     */
    override fun State.reduce(msg: Message): State {
        return when (msg) {
            is Message.UserLoaded -> {
                copy(user = msg.user)
            }

            is Message.SocialConnectionChanged -> {
                // This throws when no user is loaded. Unlike the email, phone and privacy
                // branches, it edits the current User in place and puts that same object into the
                // new State.
                val user = this.user!!.applyConnection(msg.isConnected, msg.type)
                copy(user = user)
            }

            is Message.SocialsUpdated -> {
                copy(socialNetworks = msg.socialNetworks)
            }

            is Message.NetworkVisibilityChanged -> {
                // Every item whose type equals the message item's type gets the new isVisible, and
                // other items stay as they are. A type missing from the list leaves it unchanged.
                val socialNetworks = this.socialNetworks.map { network ->
                    if (network.type == msg.item.type) {
                        network.copy(isVisible = msg.isVisible)
                    } else {
                        network
                    }
                }
                copy(socialNetworks = socialNetworks)
            }

            is Message.LoadingStarted -> {
                copy(isLoading = true)
            }

            is Message.LoadingFinished -> {
                copy(isLoading = false)
            }

            is Message.NavigationRequested -> {
                copy(navigation = msg.navigation)
            }

            is Message.ErrorOccurred -> {
                copy(error = msg.error)
            }

            is Message.ErrorDismissed -> {
                copy(error = null)
            }

            is Message.EmailChanged -> {
                // Requires a loaded user. A copy of the User is changed and placed into the new
                // State, so the old State keeps its own.
                val user = User(this.user!!)
                user.email = msg.email
                copy(user = user)
            }

            is Message.PhoneChanged -> {
                // Like EmailChanged, this edits a copy of the User and throws when no user is
                // loaded.
                val user = User(this.user!!)
                user.phone = msg.phone
                copy(user = user)
            }

            is Message.SocialConnected -> {
                // For example, [FACEBOOK off, GOOGLE off] with type GOOGLE becomes [FACEBOOK off,
                // GOOGLE on]. Only the list flag changes; the User is left alone.
                val socialNetworks = this.socialNetworks.withConnection(
                    type = msg.type,
                    connecting = true,
                )
                copy(socialNetworks = socialNetworks)
            }

            is Message.SocialDisconnected -> {
                val socialNetworks = this.socialNetworks.withConnection(
                    type = msg.type,
                    connecting = false,
                )
                copy(socialNetworks = socialNetworks)
            }

            is Message.PrivacyChanged -> {
                // Requires a loaded user; both privacy fields are written on a copy of the User.
                val user = User(this.user!!).apply {
                    is_private = msg.isPrivate
                    messaging_privacy_status = msg.messagingPrivacyStatus
                }
                copy(user = user)
            }
        }
    }

    // Links or unlinks the given network on the profile, creating the socials holder if missing.
    private fun User.applyConnection(isConnected: Boolean, type: SocialNetworkType): User {
        // The property reference below is bound to this social object, so it must exist before
        // socialPropertyOf runs.
        if (social == null) {
            social = UserSocials()
        }

        val property = type.socialPropertyOf(this)
        if (isConnected) {
            // An existing linked entry is reused, so its fields not set here keep their values;
            // otherwise the entry starts as an empty UserSocial.
            val userSocial = property.get() ?: UserSocial()
            userSocial.apply {
                nick = this@applyConnection.nick
                is_hidden = true
                id = this@applyConnection.uid
            }
            property.set(userSocial)
        } else {
            // Disconnecting clears the entry instead of changing is_hidden.
            property.set(null)
        }
        return this
    }

    /**
     * The when covers every SocialNetworkType, so a new type fails to compile until it is mapped
     * to a field here.
     */
    private fun SocialNetworkType.socialPropertyOf(profile: User): KMutableProperty0<UserSocial?> =
        when (this) {
            SocialNetworkType.FACEBOOK -> profile.social::fb
            SocialNetworkType.VKONTAKTE -> profile.social::vk
            SocialNetworkType.TWITTER -> profile.social::tw
            SocialNetworkType.ODNOKLASSNIKI -> profile.social::ok
            SocialNetworkType.GOOGLE -> profile.social::ggl
            SocialNetworkType.APPLE -> profile.social::apple
        }

    /**
     * SocialConnected and SocialDisconnected both use this; it builds a new list and never touches
     * the User.
     */
    private fun List<SocialNetworkItem>.withConnection(
        type: SocialNetworkType,
        connecting: Boolean,
    ): List<SocialNetworkItem> {
        return map { network ->
            if (network.type == type) {
                network.copy(isConnected = connecting)
            } else {
                network
            }
        }
    }
}
