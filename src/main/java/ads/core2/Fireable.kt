/*
 * Wraps a URL string in its own type, usually stored unboxed.
 */
package ads.core2

@JvmInline
value class Fireable(val url: String)
