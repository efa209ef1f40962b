package p.haeg.adapters

/** What an engine report is about. */
enum class ErrorType {
    INTEGRATION_DASHBOARD_INFO,
}
