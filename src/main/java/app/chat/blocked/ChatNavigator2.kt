/*
 * Starts the activities that chat screens hand off to, all from one host activity. Sign-in and
 * avatar cropping are started for a result under the caller's request code, so their answers
 * arrive in the host's onActivityResult. Feedback opens without a result.
 */
package app.chat.blocked

import javax.inject.Inject
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import co.briroto.x.R
import com.common.social.auth.AuthActivity
import com.common.studio.crop.fixed.FixedCropImageActivity
import com.common.support.FeedbackActivity
import app.errorreport.ErrorTracker

class ChatNavigator2 @Inject constructor(private val activity: AppCompatActivity) {

    fun startAuth(requestCode: Int, reason: String) {
        activity.startActivityForResult(AuthActivity.createIntent(activity, reason), requestCode)
    }

    fun startAvatarCrop(uri: Uri?, requestCode: Int) {
        // With no image uri the crop screen is never started, and the user sees an error toast
        // instead.
        if (uri != null) {
            Intent(activity, FixedCropImageActivity::class.java).apply {
                data = uri
                // These extras cap the crop at 600 by 600 and name the output file; the keys must
                // match what the crop activity reads.
                putExtra("intent.crop_shape", 1)
                putExtra("intent.crop_max_w", 600)
                putExtra("intent.crop_max_h", 600)
                putExtra("intent.crop_filename", "avatar_crop_fixed.jpg")
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        } else {
            ErrorTracker.getRestLogger()
                .showToast(activity, R.string.messenger_new_channel_no_avatar_found_error, 0)
        }
    }

    fun openFeedback() {
        Intent(activity, FeedbackActivity::class.java).also {
            activity.startActivity(it)
        }
    }
}
