package mobi.garlavel.rest.content

/** The feed of comments the user wrote; its fields come in with its screen. */
class MyCommented
