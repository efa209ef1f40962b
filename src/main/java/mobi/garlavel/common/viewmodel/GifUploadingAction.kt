package mobi.garlavel.common.viewmodel

import android.os.Bundle
import kotlinx.parcelize.Parcelize

/**
 * A GIF upload that waits on a captcha: its upload extras are kept as the gallery's last action,
 * so the upload can be sent again once the captcha is solved (the video twin is
 * [VideoUploadingAction]).
 */
@Parcelize
data class GifUploadingAction(
    val bundle: Bundle
) : LastAction()
