package mobi.garlavel.notifications.channels

/**
 * What a caller asks NotificationChannelRegistrar for: the channel model plus the extras of the
 * push that needs it. The registrar looks channels up by the model's base id and recreates one
 * whose sound no longer matches [sound].
 */
class ChannelRequest @JvmOverloads constructor(
    val channel: Channel,
    val actions: List<String>? = null,
    val sound: String? = null
) {
    val id: String get() = channel.id

    val importance: Int get() = channel.importance
}
