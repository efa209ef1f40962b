// Stand-in for the Smaato SDK's com.smaato.sdk.core.log.LogLevel (no registry serves the SDK).
package com.smaato.sdk.core.log

enum class LogLevel { DEBUG, INFO, WARNING, ERROR }
