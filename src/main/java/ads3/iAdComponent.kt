package ads3

/**
 * What the replies' renderer list reads from the ad module: its renderers module and the project's
 * native ad resource ids (those ProjectConfig hands out as defaultLocale).
 */
object iAdComponent {
    fun renderersModule(): ModuleFactory = ModuleFactory

    fun nativeAdResourceIds(): NativeAdResourceIds = InteractorLocator.interactor.defaultLocale
}
