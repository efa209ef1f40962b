package app.navigation2

/**
 * What a [NavigatorHolder] hands commands to: FragmentRouter and its subclasses, bound while their
 * screen is in front.
 */
interface Navigator {
    fun execute(commands: Array<Command>)
}
