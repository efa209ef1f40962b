// Stands in for the Facebook core SDK's FacebookException (com.facebook.android:facebook-core), not served here.
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)
