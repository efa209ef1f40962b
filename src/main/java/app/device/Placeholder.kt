package app.device

/**
 * Handed to [PostbackUrlBuilder] when the sensor starts a session; the builder keeps it and reads
 * nothing from it yet.
 */
class Placeholder
