package app.caption

/**
 * Типизированное представление разного рода медиа-ресурсов.
 */
sealed class MediaSource
