package ads.action

/**
 * Singleton cases compare by identity and keep a when over them exhaustive.
 */
sealed class ActionKind {

    object KindOne : ActionKind()
    object KindTwo : ActionKind()

    object KindThree : ActionKind()
    object KindFour: ActionKind()

    object KindFive : ActionKind()

    object KindSix: ActionKind()

    object KindSeven: ActionKind()

}
