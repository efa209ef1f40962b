// Stands in for the Facebook core SDK's CallbackManagerImpl (com.facebook.android:facebook-core), not served
// here: keeps one handler a request code and hands each activity result to it.
package com.facebook.internal

import android.content.Intent
import com.facebook.CallbackManager

class CallbackManagerImpl : CallbackManager {
    private val callbacks = HashMap<Int, (Int, Intent?) -> Boolean>()

    fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Boolean) {
        callbacks[requestCode] = callback
    }

    fun unregisterCallback(requestCode: Int) {
        callbacks.remove(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbacks[requestCode]?.invoke(resultCode, data) ?: false

    /** The SDK's request codes, offset from its base 0xface. */
    enum class RequestCodeOffset(private val offset: Int) {
        Login(0), Share(1), Message(2), Like(3), GameRequest(4), AppGroupCreate(5), AppGroupJoin(6),
        AppInvite(7), DeviceShare(8), GamingFriendFinder(9), GamingGroupIntegration(10), Referral(11);

        fun toRequestCode(): Int = 0xface + offset
    }
}
