package app.icon.dynamic

import ads3.ProjectConfig
import co.briroto.x.R

/**
 * The launcher images of the dynamic-icon stages (neutral, sad, max-sad) that the pinned shortcut
 * of each stage's alias shows; a flavour without its own art uses these.
 */
class DynamicIconResources {
    fun neutralIconRes(): Int = R.mipmap.ic_launcher_neutral
    fun sadIconRes(): Int = R.mipmap.ic_launcher_sad
    fun maxSadIconRes(): Int = R.mipmap.ic_launcher_max_sad
}

private val defaultIconResources = DynamicIconResources()

/** The project's dynamic-icon images, read like its activities through the project config. */
fun ProjectConfig.iconResources(): DynamicIconResources = defaultIconResources
