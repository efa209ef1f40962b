package sdk.internal.core

/**
 * A list of values kept under one storage key (AHStorage writes and reads it as JSON); an absent or unreadable
 * key gives an empty wrapper.
 */
class StorageWrapper<T> {
    var items: MutableList<T> = mutableListOf()
}
