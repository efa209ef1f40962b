/*
 * Lists what the renew component needs: an AdStateProvider, a function that turns a fragment list
 * into a FragmentDescriptor, and a PrefsEditor.
 */
package feature.renew

import ads.state.AdStateProvider
import androidx.fragment.app.Fragment
import app.consent.DependencyBase
import app.fragments.FragmentDescriptor
import cache.PrefsEditor

interface RenewDependencies : DependencyBase {
    val coroutinesDispatchersProvider: AdStateProvider
    val fragmentsTransformer: (List<Fragment>) -> FragmentDescriptor
    val prefs: PrefsEditor
}
