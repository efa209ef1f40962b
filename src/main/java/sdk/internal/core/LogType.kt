package sdk.internal.core

/** Kinds of report the verification SDK's storage files under. */
enum class LogType {
    DEBUG,
    FILE_CORRUPTED,
}
