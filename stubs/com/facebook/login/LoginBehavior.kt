// Stands in for the Facebook Login SDK's LoginBehavior (com.facebook.android:facebook-login), not served here.
package com.facebook.login

enum class LoginBehavior { NATIVE_WITH_FALLBACK, NATIVE_ONLY, KATANA_ONLY, WEB_ONLY, DIALOG_ONLY, DEVICE_AUTH }
