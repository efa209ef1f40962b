// Stand-in for the Pangle SDK's com.bytedance.sdk.openadsdk.BuildConfig (no registry serves the SDK): only
// VERSION_NAME, which the verification SDK's registry reads. The value marks the stand-in; it is not a real version.
package com.bytedance.sdk.openadsdk

object BuildConfig {
    const val VERSION_NAME: String = "0.0.0-standin"
}
