/*
 * Names a fragment-level ViewStateRegistry; declares no members of its own.
 */
package qc0

import ui.viewstate.ViewStateRegistry

interface FragmentViewStatesHolder : ViewStateRegistry
