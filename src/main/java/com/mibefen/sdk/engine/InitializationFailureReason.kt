package com.mibefen.sdk.engine

/** Why the engine did not start, with a sentence for logs. */
enum class InitializationFailureReason(val readableHumanReason: String) {
    MISSING_API_KEY("The API key is missing."),
    ALREADY_INITIALIZED("The SDK is already initialized."),
}
