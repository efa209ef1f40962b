package com.mibefen.sdk.configuration.model

/** Whether an adapter's network SDK lies within the versions the config says it supports. */
enum class AdapterStatus {
    COMPLETE,
    VERSION_MISMATCH,
}
