package app.rx

/** Files in this package reach [rx.DisposableUtil] by this name. */
typealias DisposableUtil = rx.DisposableUtil
