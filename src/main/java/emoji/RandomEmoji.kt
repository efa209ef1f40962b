package emoji

import kotlin.random.Random

/** Faces the empty chat list greets the user with; a new one is picked each time. */
private val EMPTY_LIST_EMOJI = listOf(
    "\uD83D\uDE42", // slightly smiling
    "\uD83D\uDE0A", // smiling
    "\uD83D\uDE09", // winking
    "\uD83E\uDD14", // thinking
    "\uD83D\uDE4C", // raising hands
)

fun randomEmoji(): String = EMPTY_LIST_EMOJI[Random.nextInt(EMPTY_LIST_EMOJI.size)]
