package scrolla

import ads3.UnconfiguredProject

/** The Scrolla flavour's config: the tree gives this flavour no values. */
object ScrollaConfig : UnconfiguredProject()
