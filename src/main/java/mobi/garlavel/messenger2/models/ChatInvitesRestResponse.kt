package mobi.garlavel.messenger2.models

/** The chat invites answer; its fields come in with the chat screens. */
class ChatInvitesRestResponse
