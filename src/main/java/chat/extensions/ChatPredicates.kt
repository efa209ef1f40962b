/*
 * Boolean predicates over chats, messages and chat users that compare raw type, role and joinState
 * codes with fixed numbers or ChatType values. Each reads only its receiver, except isMuted, which
 * also reads the clock, and isOwnMessage, which reads the current session's uid.
 */
package chat.extensions

import app.chat.backend.ChatType
import auth.AuthSessionManager
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatMessage
import mobi.garlavel.messenger2.models.ChatUser

/**
 * Only unjoined chats (joinState 0) of open type qualify, and only below the limit; a chat exactly
 * at the limit counts as full, as in hasReachedMembersLimit.
 */
fun Chat.isJoinableOpenChat(membersLimit: Long): Boolean = joinState == 0 && isOpen && totalMembersCount < membersLimit
val Chat.isChatOwner: Boolean get() = isOwner
val Chat.isDirect: Boolean get() = type == ChatType.DIRECT.value
val ChatMessage.isKindTwoMessage: Boolean get() = type == 2
val Chat.isGroup: Boolean get() = type == ChatType.GROUP.value
val Chat.isPending: Boolean get() = joinState == 1
/**
 * Muted only while mutedUntil, read as epoch milliseconds, lies in the future; a null or past
 * value means not muted.
 */
val Chat.isMuted: Boolean get() = mutedUntil != null && mutedUntil!!.toLong() > System.currentTimeMillis()
val Chat.isNotJoined: Boolean get() = joinState == 0
/**
 * A null receiver gives false, so an absent user is not reported as never seen.
 */
val ChatUser?.isNeverSeen: Boolean get() = this != null && lastSeen == 0L
val Chat.isOpen: Boolean get() = type == ChatType.OPEN.value
/**
 * Messages of types 3 to 6 count as service messages here and are never own, even when they have
 * an author.
 */
val ChatMessage.isOwnMessage: Boolean get() = !isServiceMessage && author != null && author!!.id == AuthSessionManager.getSessionHolder().uid
val ChatMessage.isServiceMessage: Boolean get() = type == 3 || type == 4 || type == 5 || type == 6
val ChatMessage.isRegularMessage: Boolean get() = type == 1
val Chat.isAdmin: Boolean get() = role == 1
val Chat.isOwner: Boolean get() = role == 0
val ChatUser.isUserOwner: Boolean get() = role == 0
val ChatUser.isUserAdmin: Boolean get() = role == 1
fun Chat.hasReachedMembersLimit(membersLimit: Long): Boolean = totalMembersCount >= membersLimit
