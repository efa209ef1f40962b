package to

/**
 * The OpenRTB device object of a request, read once per build from the advertising id, the user
 * agent, the display and the connection.
 */
class Device(
    @JvmField val ua: String,
    @JvmField val ifa: String,
    @JvmField val make: String,
    @JvmField val model: String,
    @JvmField val os: String,
    @JvmField val osv: String,
    @JvmField val h: Int,
    @JvmField val w: Int,
    @JvmField val pxratio: Float,
    @JvmField val language: String?,
    @JvmField val devicetype: Byte,
    @JvmField val connectiontype: Byte,
    @JvmField val lmt: Byte,
)
