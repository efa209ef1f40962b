package ads3

/**
 * ProjectConfig's defaults that name the ad factories, the auth interactor factories and the
 * splash activity, moved here unchanged as extensions so that the config itself does not wait on
 * those chains: no flavour config overrides them and no caller reads them yet. This file stays
 * out of the build until ModuleFactory, RepositoryFactory and SplashActivityProvider compile.
 */
val ProjectConfig.defaultConfigHolder: ModuleFactory
    get() = ModuleFactory

val ProjectConfig.defaultTracker: RepositoryFactory
    get() = RepositoryFactory

val ProjectConfig.splashActivityProvider: SplashActivityProvider? get() = null

/**
 * The project's activities, which the restart intent, the launcher shortcuts and the icon aliases
 * start from: its own splash provider if it names one, else the manifest's launcher splash.
 */
fun ProjectConfig.appActivities(): SplashActivityProvider = splashActivityProvider ?: DefaultSplashActivityProvider
