package app.device

import android.content.Context
import android.os.Build

/** The device the measurement SDK runs on, read once where its checks need it. */
object DeviceEnv {

    /** The running Android API level (Build.VERSION.SDK_INT). */
    @JvmField
    val sdkVersion: Int? = Build.VERSION.SDK_INT

    /** The config that filters what the sensors report; none is set here. */
    @JvmField
    var reportFilter: SensorCallback? = null

    /** Where [Sdk] was started from, kept when it starts. */
    @JvmField
    var stackTraces: Array<StackTraceElement>? = null

    /**
     * Starts the sensors for the SDK's config, measure state and device data. The sensors' collectors are not in
     * this build, so none is started and the answer is Ok.
     */
    @JvmStatic
    fun init(context: Context, config: SensorCallback, products: ExtraMarker, provider: AppealStatus): StatusInfo =
        StatusInfo(0, "Ok")

    /** Clears what the sensors kept for the finished measure; none ran, so there is nothing to clear. */
    @JvmStatic
    fun reset() {
    }
}
