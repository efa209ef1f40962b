package logs

/** The application class reaches the tagged logger by this name. */
typealias PrivacyLogger = logging.PrivacyLogger
