// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.core.BuildConfig (Prebid's Android SDK is not on the build's
// classpath): only VERSION, which the verification SDK's registry reads. The value marks the stand-in; not a real version.
package org.prebid.mobile.core

object BuildConfig {
    const val VERSION: String = "0.0.0-standin"
}
