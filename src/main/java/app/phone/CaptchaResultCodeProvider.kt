/*
 * Supplies the fixed result code under which the view model observes captcha results.
 */
package app.phone

class CaptchaResultCodeProvider {
    fun getResultCode(): Int {
        return 377
    }
}
