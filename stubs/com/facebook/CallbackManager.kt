// Stands in for the Facebook core SDK's CallbackManager (com.facebook.android:facebook-core), not served here:
// routes an activity result to the callback registered for its request code.
package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}
