/*
 * Lets the garviVo module read the signed-in user's profile and change that user's garviVo value.
 * It also gives the module API, analytics, dispatcher, store and resource access from the app
 * component. initialize passes GarviVoComponentHolder.overrideDependencies a lambda that creates
 * GarviVoDeps via ComponentFactory.lazyDependencies. Selections flow from the module's change
 * listener into setGarviVo, which writes the session and then notifies it.
 */
package app.menu4

import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import resources.ResourceProvider
import analytics.AnalyticsLogger
import coroutines.CoroutinesDispatchersProvider
import app.ui.text.ColorUtils
import co.telralio.lanvera.data.GarviVoApi
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import garvivo.GarviVoChangeListener
import garvivo.GarviVoComponentHolder
import garvivo.UserInfoInterop
import app.garvivo.di.GarviVoDependencies

class GarviVoFeature : Initializable {

    private fun registerGarviVo() {
        GarviVoComponentHolder.overrideDependencies {
            createGarviVoComponentHolder()
        }
    }

    private fun createGarviVoComponentHolder(): GarviVoDependencies =
        ComponentFactory.lazyDependencies { holder ->
            createGarviVoDeps(holder)
        }

    private fun createGarviVoDeps(
        holder: DependencyHolder<GarviVoDependencies>
    ): GarviVoDependencies {

        return GarviVoDeps(holder)
    }

    /**
     * Returns garvivo.GarviVoDependencies. That is a different type from the
     * app.garvivo.di.GarviVoDependencies that GarviVoDeps implements.
     */
    fun getComponent(): garvivo.GarviVoDependencies =
        GarviVoComponentHolder.get()

    override fun initialize() {
        Logger.onInitialize()
        this.registerGarviVo()
    }

    private class GarviVoDeps(
        private val holder: DependencyHolder<GarviVoDependencies>,
    ) : GarviVoDependencies {

        override fun getGarviVoApi(): GarviVoApi =
            Injector.getAppComponent().retrofit.garviVoApi.value

        override fun getAnalyticsLogger(): AnalyticsLogger =
            Injector.getAppComponent().innerAnalytic.innerEventsTracker

        /**
         * Builds a fresh snapshot per call. A null uid, coverUrl or nick becomes an empty string,
         * and an unparsable garviVo becomes -1. badgeUrl stays null when the user has no badge.
         */
        override fun getGarviVoFeatureApi(): UserInfoInterop {
                val authUserInfo =
                    Injector.getAppComponent().authSessionManager.session.userInfo

                val user = UserInfoInterop(
                    uid = authUserInfo.uid.orEmpty(),
                    avatarUrl = authUserInfo.coverUrl.orEmpty(),
                    nick = authUserInfo.nick.orEmpty(),
                    selectedGarviVo = ColorUtils.parseColorOrNull(authUserInfo.garviVo) ?: -1,
                    badgeUrl = authUserInfo.badge?.url,
                )
                return user
            }

        override fun getGarviVoChangeListener(): GarviVoChangeListener {
                // A new listener object per call; each selection goes straight to setGarviVo.
                return object : GarviVoChangeListener {
                    override fun onGarviVoSelected(garviVo: String) = setGarviVo(
                        garviVo
                    )
                }
            }

        override fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider =
            Injector.getAppComponent().coroutinesDispatchersProvider

        override fun getStoreFactory(): StoreFactory =
            Injector.getAppComponent().storeFactory

        override fun getResourceProvider(): ResourceProvider =
            Injector.getAppComponent().resourcesProvider

        /**
         * Stores the raw string, which is only parsed when read back, so a value that
         * parseColorOrNull rejects shows up as -1 in the next snapshot. Notifying after the write
         * lets observers read the new value.
         */
        private fun setGarviVo(
            garviVo: String,
        ) {
            val session = Injector.getAppComponent().authSessionManager.session
            val userInfo =
                session.userInfo
            userInfo.garviVo = garviVo
            session.notifyUserInfoUpdated()
        }
    }
}
