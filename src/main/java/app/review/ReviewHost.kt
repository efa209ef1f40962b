/*
 * Makes a review host a Detachable without adding any members of its own.
 */
package app.review

import lifecycle.Detachable

interface ReviewHost : Detachable
