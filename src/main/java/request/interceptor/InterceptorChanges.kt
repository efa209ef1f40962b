/*
 * Carries optional user and impression changes, and a null part leaves that part of the request
 * unchanged.
 */
package request.interceptor

import model.ExtraDetails
import model.Impression

class InterceptorChanges(
    val userChanges: ExtraDetails.UserDetails? = null,
    val impressionChanges: Impression.ImpressionDetails? = null,
)
