/*
 * Routes a captcha result code to callbacks: Activity.RESULT_OK calls onSuccess, and any other
 * code calls onFail with a null description.
 */
package app.phone

import android.app.Activity

class CaptchaResultHandler {

    private fun dispatchResult(resultCode: Int, onSuccess: () -> Unit, onFail: (String?) -> Unit) {
        if (resultCode == Activity.RESULT_OK) {
            onSuccess.invoke()
        } else {
            onFail.invoke(null)
        }
    }

    fun handleResult(resultCode: Int, onSuccess: () -> Unit, onFail: (String?) -> Unit) {
        dispatchResult(resultCode, onSuccess, onFail)
    }
}
