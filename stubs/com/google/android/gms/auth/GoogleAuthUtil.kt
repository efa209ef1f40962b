// Stands in for Play Services auth's GoogleAuthUtil (com.google.android.gms:play-services-auth), which no
// registry here serves, a sign-in service: a token comes only from an account on the device's AccountManager
// that holds one for the scope (none unless a test's own call adds it).
package com.google.android.gms.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle

object GoogleAuthUtil {
    @JvmStatic
    fun getToken(context: Context, account: Account, scope: String, extras: Bundle): String {
        val accountManager = AccountManager.get(context)
        if (account !in accountManager.getAccountsByType(account.type)) throw GoogleAuthException("BadUsername")
        return accountManager.peekAuthToken(account, scope) ?: throw GoogleAuthException("NeedPermission")
    }
}
