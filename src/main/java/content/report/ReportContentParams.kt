/*
 * Bundles the content and tracking strings sent with an abuse report.
 */
package content.report

import mobi.garlavel.rest.content.GarlaVel

data class ReportContentParams(
    val content: GarlaVel,
    val reason: String,
    val from: String,
    val category: String
)
