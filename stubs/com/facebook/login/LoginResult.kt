// Stands in for the Facebook Login SDK's LoginResult (com.facebook.android:facebook-login), not served here.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken, val recentlyGrantedPermissions: Set<String>)
