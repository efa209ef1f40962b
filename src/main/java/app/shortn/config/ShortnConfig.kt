package app.shortn.config

import ads3.UnconfiguredProject

/** The Shortn flavour's config: the tree gives this flavour no values. */
object ShortnConfig : UnconfiguredProject()
