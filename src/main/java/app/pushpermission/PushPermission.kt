package app.pushpermission

/**
 * Which permission prompt a push permission event is about ("system"). Inline, so
 * [PushPermissionProperties] is serialized with the plain name under "permission".
 */
@JvmInline
value class PushPermission(val name: String)
