// Stand-in for the verification SDK's Unity plugin (com.mibefen.unity.mediation.AHUnityMediators), which this
// app does not ship: it reports no plugin version, so the dashboard shows no Unity row. Called members only.
package com.mibefen.unity.mediation

object AHUnityMediators {
    @JvmStatic
    fun getUnityVersion(): String = ""
}
