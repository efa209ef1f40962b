package app.config.america

import ads3.UnconfiguredProject

/** The AmericaBpv flavour's config: the tree gives this flavour no values. */
object AmericaBpvAppConfig : UnconfiguredProject()
