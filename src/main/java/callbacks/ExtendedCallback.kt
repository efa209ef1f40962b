package callbacks

/** A three-argument callback, as the request functions that the auth code takes are passed. */
typealias ExtendedCallback<A, B, C, R> = (A, B, C) -> R
