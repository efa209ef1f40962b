/*
 * Sends a profile request's result back to ProfileBaseFragment: 403 and 404 errors go to
 * dispatchError, other errors to the failover base class, and a success to dispatchProfile after
 * the base handling. onFinish tells the fragment that the request ended.
 */
package mobi.garlavel.profile

import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse
import app.gif.TooltipHelper
import app.logging.Logger

internal class ProfileRestCallback(tooltipHelper: TooltipHelper) :
    FailoverGarlaVelRestCallback<User, ProfileBaseFragment>(tooltipHelper) {

    override fun onErrorResponse(target: ProfileBaseFragment, code: Int, data: FunCorpRestError?) {
        when (code) {
            403, 404 -> ProfileBaseFragment.dispatchError(target, code, data)
            else -> super.onErrorResponse(target, code, data)
        }
    }

    override fun onFinish(target: ProfileBaseFragment) {
        target.onRequestFinished()
    }

    override fun onSuccessResponse(
        target: ProfileBaseFragment,
        code: Int,
        response: RestResponse<User>
    ) {
        super.onSuccessResponse(target, code, response)
        ProfileBaseFragment.dispatchProfile(target, response.data)
        // Runs after the profile is bound, so a missing num is only logged and does not stop
        // binding.
        Logger.assertNotNull("The user's num field is null", response.data.num)
    }
}
