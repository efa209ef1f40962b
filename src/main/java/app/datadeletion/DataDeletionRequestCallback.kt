/*
 * Turns the outcome of a data deletion request call into presenter updates on the target fragment.
 * The target and its presenter may be null, so every presenter call is null-safe.
 */
package app.datadeletion

import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.Captcha
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.support.datadeletion.CreateDataDeletionRequestFragment

internal class DataDeletionRequestCallback : FailoverGarlaVelRestCallback<Void, CreateDataDeletionRequestFragment?>() {
    public override fun onError(target: CreateDataDeletionRequestFragment?) {
        // The base error handling runs first, then the loading indicator is hidden.
        super.onError(target)
        target?.presenter?.hideLoading()
    }

    public override fun onErrorResponse(target: CreateDataDeletionRequestFragment?, statusCode: Int, error: FunCorpRestError?) {
        // Only a 403 error that Captcha.isCaptchaRequest recognises goes to the base class
        // handling. Any other error response, including a null error, shows the failure state
        // instead.
        if (error != null && error.status == 403 && Captcha.isCaptchaRequest(error)) {
            super.onErrorResponse(target, statusCode, error)
        } else {
            target?.presenter?.showFailure()
        }
    }

    public override fun onSuccessResponse(target: CreateDataDeletionRequestFragment?, statusCode: Int, response: RestResponse<Void>?) {
        super.onSuccessResponse(target, statusCode, response)
        target?.presenter?.showSuccess()
    }
}
