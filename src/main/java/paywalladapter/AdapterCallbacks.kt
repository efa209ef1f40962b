package paywalladapter

import adapter.AdapterDiffCallback

/**
 * Diff rule of the subscription paywall's list: its rows (header slider, periods, features,
 * buttons) are told apart only by equality, so a changed row is replaced as a whole.
 */
class AdapterCallbacks : AdapterDiffCallback()
