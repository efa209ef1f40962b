// Stands in for UMP's ConsentForm (com.google.android.ump): only the dismissal callback the app
// passes to UserMessagingPlatform.
package com.google.android.ump

interface ConsentForm {

    fun interface OnConsentFormDismissedListener {
        /** [error] is null when the form was shown and closed, or when none was needed. */
        fun onConsentFormDismissed(error: FormError?)
    }
}
