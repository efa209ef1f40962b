package app.device

import android.os.Build

/** The device the measurement SDK runs on, read once where its checks need it. */
object DeviceEnv {

    /** The running Android API level (Build.VERSION.SDK_INT). */
    @JvmField
    val sdkVersion: Int? = Build.VERSION.SDK_INT
}
