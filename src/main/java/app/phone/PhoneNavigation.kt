package app.phone

import android.content.Context
import android.content.Intent
import mobi.garlavel.messenger.MessengerBaseActivity

/**
 * Where a user without a phone adds one: the phone registration screens (number entry, then the
 * code), which close with RESULT_OK once the number is confirmed.
 */
object PhoneNavigation {

    fun createAddPhoneIntent(context: Context): Intent? = Intent(context, MessengerBaseActivity::class.java)
}
