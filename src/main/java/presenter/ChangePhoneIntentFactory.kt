package presenter

import android.content.Context
import android.content.Intent
import mobi.garlavel.messenger.MessengerBaseActivity

/**
 * The phone settings' "change phone": the phone registration screens, entered for a new number;
 * they close with RESULT_OK once it is confirmed.
 */
object ChangePhoneIntentFactory {

    fun create(context: Context?): Intent = Intent(context, MessengerBaseActivity::class.java)
}
