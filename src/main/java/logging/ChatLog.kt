package logging

/** The messenger's trace line (connection states, chat events, uploads), under one tag. */
fun logChat(message: String) = PrivacyLogger.tag("Chat").debug(message)
