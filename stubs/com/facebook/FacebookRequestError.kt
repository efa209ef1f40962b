// Stands in for the Facebook core SDK's FacebookRequestError (com.facebook.android:facebook-core), not served
// here: the error of a Graph API call and how it can be handled.
package com.facebook

class FacebookRequestError(val category: Category, val errorMessage: String?) {
    val exception: FacebookException = FacebookException(errorMessage)

    enum class Category { LOGIN_RECOVERABLE, OTHER, TRANSIENT }
}
