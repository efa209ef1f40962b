// Stands in for the Facebook core SDK's FacebookCallback (com.facebook.android:facebook-core), not served here.
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
