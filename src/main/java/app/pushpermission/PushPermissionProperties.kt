/*
 * Gson writes the permission under the key "permission"; it defaults to null.
 */
package app.pushpermission

import com.google.gson.annotations.SerializedName

public data class PushPermissionProperties @JvmOverloads public constructor(
    @SerializedName("permission")
    public val permission: PushPermission? = null,
)
