// Stand-in for an obfuscated helper of the Gravite SDK (com.rtb.sdk.a_2.d; the SDK is not served by any registry):
// its a() gives the user agent that bid requests carry; the stand-in has none.
package com.rtb.sdk.a_2

object d {
    @JvmStatic
    fun a(): String = ""
}
