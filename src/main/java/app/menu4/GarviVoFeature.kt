package app.menu4

import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import analytics.AnalyticsLogger
import ads.state.AdStateProvider
import app.ui.text.ColorUtils
import co.telralio.lanvera.data.GarviVoApi
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentRef
import garvivo.GarviVoChangeListener
import garvivo.GarviVoComponentHolder
import garvivo.GarviVoFlowDependencies
import garvivo.UserInfoInterop
import garvivo.di.GarviVoDependencies

/**
 * Registers nick-color dependencies. The factory runs only when the holder invokes it.
 */
class GarviVoFeature : Initializable {

    private fun registerGarviVo() {
        // Registered with overrideDependencies, unlike the setDependencies calls in the other
        // features.
        GarviVoComponentHolder.overrideDependencies {
            createGarviVoComponentHolder()
        }
    }

    private fun createGarviVoComponentHolder(): GarviVoDependencies =
        ComponentFactory.lazyDependencies { holder ->
            createGarviVoDeps(holder)
        }

    private fun createGarviVoDeps(
        holder: ComponentRef<GarviVoDependencies>
    ): GarviVoDependencies {

        return GarviVoDeps(holder)
    }

    fun getComponent(): GarviVoFlowDependencies =
        GarviVoComponentHolder.getComponent()

    override fun initialize() {
        Logger.onInitialize()
        this.registerGarviVo()
    }

    private class GarviVoDeps(
        private val holder: ComponentRef<GarviVoDependencies>,
    ) : GarviVoDependencies {

        override val garviVoApi: GarviVoApi
            get() = Injector.getAppComponent().retrofit.garviVoApi.value

        override val navigator: AnalyticsLogger
            get() = Injector.getAppComponent().innerAnalytic.logger()

        override val garviVoFeatureApi: UserInfoInterop
            get() {
                val authUserInfo =
                    Injector.getAppComponent().authSessionManager.currentSession().userInfo

                // Built fresh on each read. Unlike the badge feature, userBadge carries only the
                // badge URL. A null cover becomes "" and an unparseable color becomes -1.
                val user = UserInfoInterop(
                    uid = authUserInfo.uid,
                    coverUrl = authUserInfo.coverUrl.orEmpty(),
                    nick = authUserInfo.nick,
                    garviVo = ColorUtils.parseColorOrNull(authUserInfo.getGarviVo()) ?: -1,
                    userBadge = authUserInfo.badge?.badgeUrl,
                )
                return user
            }

        override val appFeatures: GarviVoChangeListener
            get() {
                // The raw string is stored as given. Readers parse it with parseColorOrNull and
                // get -1 if it does not parse.
                return GarviVoChangeListener { garviVo: String ->
                    setGarviVo(
                        garviVo
                    )
                }
            }

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        private fun setGarviVo(
            garviVo: String,
        ) {
            val session = Injector.getAppComponent().authSessionManager.currentSession()
            val userInfo =
                session.userInfo
            // Mutates the shared session userInfo in place.
            userInfo.garviVo = garviVo
            // Must follow the assignment so listeners see the new color.
            session.notifyUserInfoUpdated()
        }
    }
}
