package co.`milavia`.bricks.ads.brarero.storage

/**
 * The bricks library's bidding adapters import the stored bid and its format from their own
 * package; they are the app's [storage.Bid] and [storage.AdFormat].
 */
typealias Bid = storage.Bid

typealias AdFormat = storage.AdFormat
