/*
 * Reacts to a broadcast built by createIntent. It records the interrupted upload as a LastAction
 * in the view model, then opens CaptchaActivity through the fragment with the verification URL and
 * expects a result for request code 376.
 */
package gallery.upload

import javax.inject.Inject
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.icon.viewmodel.LastActionViewModel
import com.common.captcha.presentation.activity.CaptchaActivity
import media.MediaType
import mobi.garlavel.common.viewmodel.GifUploadingAction
import mobi.garlavel.common.viewmodel.LastAction
import mobi.garlavel.common.viewmodel.VideoUploadingAction

class UploadCaptchaReceiver @Inject constructor(
    private val fragment: Fragment,
    private val lastActionViewModel: LastActionViewModel
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val uploadType = intent.getIntExtra("key_content_type", -1)
        // A missing content type extra makes check throw IllegalStateException, and an ordinal
        // outside MediaType.entries throws when it is indexed.
        check(uploadType != -1)
        val uploadContentType = MediaType.entries[uploadType]
        // Only GIF gets GifUploadingAction; every other MediaType becomes VideoUploadingAction,
        // and both are built from the whole extras bundle.
        val lastAction: LastAction = if (uploadContentType == MediaType.GIF) {
            GifUploadingAction(intent.extras!!)
        } else {
            VideoUploadingAction(intent.extras!!)
        }
        lastActionViewModel.lastAction = lastAction

        val verificationUrl = intent.getStringExtra("key_verification_url")
        val aContext = fragment.requireContext()
        val captchaIntent = Intent(aContext, CaptchaActivity::class.java)
        captchaIntent.putExtra("intent.url", verificationUrl)
        // Request code of the captcha screen
        fragment.startActivityForResult(captchaIntent, 376)
    }

    companion object {
        @JvmStatic
        fun createIntent(extras: Bundle, verificationUrl: String, uploadContentType: MediaType): Intent {
            val intent = Intent("mobi.garlavel.gallery.broadcastreceiver.ACTION")
            intent.putExtras(extras)
            intent.putExtra("key_verification_url", verificationUrl)
            // Stored as an ordinal, so sender and receiver depend on the same MediaType entry
            // order.
            intent.putExtra("key_content_type", uploadContentType.ordinal)
            return intent
        }
    }
}
