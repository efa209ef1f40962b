package rx.subscription

import android.content.Intent

/** Hears the results that reach the screen's activity, whatever request code they carry. */
fun interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
