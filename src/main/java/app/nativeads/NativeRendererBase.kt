package app.nativeads

/** The vertical list's model factories share solnenia's factory base: the same create and reflective createRenderItem. */
typealias NativeRendererBase<T> = solnenia.AdViewFactory<T>
