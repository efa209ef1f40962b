package app.config.idp

import ads3.UnconfiguredProject

/** The Idp flavour's config: the tree gives this flavour no values. */
object IdpAppConfig : UnconfiguredProject()
