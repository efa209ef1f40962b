package app.auth.strings

/**
 * The flavours InteractorLocator maps to these providers come with no byte tables in the tree, so
 * they have no hidden auth strings: both answers are empty and whatever needs them is refused.
 */
private object NoHiddenStrings : StringProvider {
    override fun first(): String = ""

    override fun second(): String = ""
}

/** Auth strings of the garlaVel flavours (none given). */
class StringProviderMain : StringProvider by NoHiddenStrings

/** Auth strings of the Keke (Germany) flavour (none given). */
class StringProviderKeke : StringProvider by NoHiddenStrings

/** Auth strings of the Idp flavour (none given). */
class StringProviderIdp : StringProvider by NoHiddenStrings

/** Auth strings of the AmericaBpv flavour (none given). */
class StringProviderAmerica : StringProvider by NoHiddenStrings

/** Auth strings of the Scrolla flavour (none given). */
class StringProviderScrolla : StringProvider by NoHiddenStrings
