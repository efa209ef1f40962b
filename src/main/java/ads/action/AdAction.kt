/*
 * Models ad actions: three data classes each carry an ActionKind, and NoAction stands for none.
 */
package ads.action

sealed class AdAction {

    data class DoingDefaultContentAction(
        val actionType: ActionKind,
    ): AdAction()

    data class AdsViewed(
        val actionType: ActionKind
    ) : AdAction()

    data class ActionClicked(
        val actionType: ActionKind
    ) : AdAction()

    object NoAction : AdAction()
}
