package ads.banner.report

/**
 * The kind of ad a report is about; [AdReportManager] sends its lower-case name as the report's type.
 */
enum class ExtraInfo {
    BANNER,
    NATIVE
}
