package app.navigation2

/**
 * Keeps a feature's router together with the navigator holder its screens attach to, as the feature
 * components (telmevia, lorvotec, studio) take them from one shared container. The holder is the
 * router's own, so commands sent through [getRouter] reach the navigator set on [getNavigatorHolder].
 */
class Cicerone<T : FlowRouter> private constructor(private val router: T) {

    fun getRouter(): T = router

    fun getNavigatorHolder(): NavigatorHolder = router.navigatorHolder

    companion object {
        @JvmStatic
        fun <T : FlowRouter> create(router: T): Cicerone<T> = Cicerone(router)
    }
}
