package tracking

/**
 * Where the app's tracking state lives, as AppModule provides it; no caller reads it yet, so it
 * declares nothing.
 */
interface TrackingRepository
