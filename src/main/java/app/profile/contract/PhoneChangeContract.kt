/*
 * Activity result contract that opens either an add-phone screen or the phone settings screen,
 * depending on whether a current phone is known, and returns the changed phone as a Result.
 */
package app.profile.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.core.Intents
import app.phone.PhoneNavigation

class PhoneChangeContract : ActivityResultContract<String?, Result<String?>>() {
    override fun createIntent(context: Context, input: String?): Intent {
        // The input only chooses the screen and is not put into the intent: null or "" opens the
        // add-phone flow, anything else opens settings; a null from either builder makes !! throw.
        return if (input.isNullOrEmpty()) {
            PhoneNavigation.createAddPhoneIntent(context)!!
        } else {
            Intents.createPhoneSettingsIntent(context)!!
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result<String?> {
        return if (resultCode == Activity.RESULT_OK) {
            Result.Success(intent?.getStringExtra("changed_phone"))
        } else {
            Result.Cancelled
        }
    }
}
