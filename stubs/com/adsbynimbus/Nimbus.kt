// Stand-in for the Nimbus SDK's com.adsbynimbus.Nimbus (no registry serves the SDK): only the version field the
// verification SDK's registry reads. The value marks the stand-in; it is not a version of the real SDK.
package com.adsbynimbus

object Nimbus {
    @JvmField
    val version: String = "0.0.0-standin"
}
