// Stand-in for the Moloco SDK's com.moloco.sdk.BuildConfig (no registry serves the SDK): only SDK_VERSION_NAME, which
// the verification SDK's registry reads. The value marks the stand-in; it is not a version of the real SDK.
package com.moloco.sdk

object BuildConfig {
    const val SDK_VERSION_NAME: String = "0.0.0-standin"
}
