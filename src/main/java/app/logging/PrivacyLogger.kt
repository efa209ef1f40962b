package app.logging

/** Files under app/ reach the tagged logger by this name. */
typealias PrivacyLogger = logging.PrivacyLogger
