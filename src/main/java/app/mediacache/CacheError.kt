/*
 * Cache failure kinds. CacheErrorNotifier acts on NO_SPACE_LEFT and ignores UNKNOWN.
 */
package app.mediacache

enum class CacheError {
    NO_SPACE_LEFT,
    UNKNOWN
}
