/*
 * Gives the badge module, through TelmeViaDependencies, the signed-in user's profile data and a
 * way to change that user's badge. initialize gives BadgeComponentHolder a lambda. When it runs,
 * that lambda builds BadgeDeps via ComponentFactory.lazyDependencies. Reads go from the auth
 * session's userInfo into a fresh BadgeUserInfo. Writes go back through setBadgeOnUser into the
 * same session, which is then told the user info changed.
 */
package app.menu4

import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import analytics.AnalyticsLogger
import telmevia.TelmeViaDependencies
import co.telralio.telmevia.data.BadgeApi
import badge.BadgeComponent
import badge.BadgeComponentHolder
import badge.BadgeSetter
import badge.BadgeUserInfo
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import api.model.Badge3 as Badge
import resources.ResourceProvider
import coroutines.CoroutinesDispatchersProvider
import app.ui.text.ColorUtils
import kotlin.Pair

class BadgeFeature : Initializable {

    private fun registerBadge() {
        BadgeComponentHolder.setDependencies {
            createBadgeComponentHolder()
        }
    }

    private fun createBadgeComponentHolder(): TelmeViaDependencies = ComponentFactory.lazyDependencies { holder ->
        createBadgeDeps(holder)
    }

    private fun createBadgeDeps(holder: DependencyHolder<TelmeViaDependencies>): TelmeViaDependencies {
        return BadgeDeps(holder)
    }

    fun getComponent(): BadgeComponent = BadgeComponentHolder.getComponent()

    override fun initialize() {
        Logger.onInitialize()
        this.registerBadge()
    }

    private class BadgeDeps(
        private val holder: DependencyHolder<TelmeViaDependencies>
    ) : TelmeViaDependencies {


        override val badgeApi: BadgeApi
            get() = Injector.getAppComponent().retrofit.badgeApi.value

        override val routerProvider: AnalyticsLogger
            get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker


        /**
         * Built anew on every read from the current session. A null coverUrl becomes an empty
         * string, and a garviVo that parseColorOrNull cannot parse becomes -1. A missing badge
         * gives a null userBadge; otherwise the badge is reduced to Pair(badgeId, badgeUrl).
         */
        override val badgeRepository: BadgeUserInfo
            get() {
                val authUserInfo =
                    Injector.getAppComponent().authSessionManager.session.userInfo

                val user = BadgeUserInfo(
                    uid = authUserInfo.uid,
                    coverUrl = authUserInfo.coverUrl.orEmpty(),
                    nick = authUserInfo.nick,
                    garviVo = ColorUtils.parseColorOrNull(authUserInfo.garviVo) ?: -1,
                    userBadge = authUserInfo.badge?.let {
                        Pair(
                            it.badgeId,
                            it.badgeUrl,
                        )
                    },
                )
                return user
            }

        override val badgeSettings: BadgeSetter
            get() {
                // Each read yields a new BadgeSetter that forwards the chosen pair, or null, to
                // setBadgeOnUser.
                return BadgeSetter { badge: Pair<String, String>? ->
                    setBadgeOnUser(
                        badge
                    )
                }
            }

        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override val resourcesProvider: ResourceProvider
            get() = Injector.getAppComponent().resourcesProvider

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        /**
         * Maps a pair back onto the session's user: Pair("7", "u") becomes Badge("7", "u"),
         * keeping first and second in that order, and null clears the badge. The session is
         * notified only after the field is set, so listeners read the new value.
         */
        private fun setBadgeOnUser(
            badge: Pair<String, String>?,
        ) {
            val session =
                Injector.getAppComponent().authSessionManager.session
            val userInfo =
                session.userInfo
            userInfo.badge = badge?.let {
                Badge(
                    it.first,
                    it.second,
                )
            }
            session.notifyUserInfoUpdated()
        }
    }
}
