/*
 * Activity result contract that opens EditEmailActivity with an optional email as an extra and
 * turns the screen's reply into a Result holding the changed email.
 */
package app.profile.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.common.profile.settings.common.editemail.EditEmailActivity
import mobi.garlavel.profile.EmailActionActivity

class EmailChangeContract : ActivityResultContract<String?, Result<String?>>() {
    override fun createIntent(context: Context, input: String?): Intent {
        return Intent(context, EditEmailActivity::class.java).apply {
            putExtra(EmailActionActivity.EXTRA_EMAIL_RESET_PASSWORD, input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result<String?> {
        return if (resultCode == Activity.RESULT_OK) {
            // A null intent or a missing "changed_email" extra still gives Success with a null
            // value; only a non-OK result code gives Cancelled.
            Result.Success(intent?.getStringExtra("changed_email"))
        } else {
            Result.Cancelled
        }
    }

    companion object
}
