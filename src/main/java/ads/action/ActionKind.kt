package ads.action

/**
 * Singleton cases compare by identity and keep a when over them exhaustive.
 */
sealed class ActionKind {

    object Share : ActionKind()
    object AppLeft : ActionKind()

    object OtherShare : ActionKind()
    object InFeed: ActionKind()

    object DefaultAction : ActionKind()

    object Republish: ActionKind()

    object Save: ActionKind()

    /** Marks the state after a reload, so the next viewed ad of any kind is a new value. */
    object Reload : ActionKind()

}
