/*
 * Closed set of four ad format constants, declared in this fixed order.
 */
package request.interceptor

enum class AdFormat {
    Static,
    Video,
    Native,
    Rewarded,
}
