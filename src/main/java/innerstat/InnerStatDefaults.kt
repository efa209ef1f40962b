package innerstat

/**
 * The app's own stats are sent in batches; this is how often, in seconds, until the remote
 * settings ([mobi.garlavel.app.features.params.InnerStatParams]) give another interval.
 */
object InnerStatDefaults {
    const val DEFAULT_DISPATCH_INTERVAL = 60L
}
