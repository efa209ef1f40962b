/*
 * Declares a ComponentProvider of PremiumContract that adds no members of its own.
 */
package explore.api

import component.ComponentProvider
import premium.ui.PremiumContract

interface ExploreItemSource : ComponentProvider<PremiumContract>
