package usermanagement

import app.presenter.BasePresenter

/**
 * What the chat user management screen drives whichever of its modes it shows (picking users for a
 * new group, inviting users to a chat, adding operators): attach and detach with the screen's view,
 * and whether a back press belongs to the mode's own editing rather than to the screen.
 */
abstract class UserManagementPresenter : BasePresenter() {

    /** True while the mode's request for the picked users runs: the screen keeps the back press. */
    abstract fun isInEditMode(): Boolean
}
