/*
 * Implements the review host without overriding anything, so the interface's default behavior
 * applies.
 */
package inappreview

import app.review.ReviewHost

class ReviewFeatureStub : ReviewHost
