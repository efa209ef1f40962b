/*
 * Data record grouping launch count, date, device, app and sections.
 */
package p.haeg.adapters

data class IntegrationDashboardInfo(
    val launchCount: Int,
    val date: String,
    val deviceInfo: DeviceInfo,
    val appInfo: AppIdentity,
    val sections: List<IntegrationSection>
)
