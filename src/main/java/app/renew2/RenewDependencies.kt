/*
 * What a renew dialog component receives from its host: a fragment-list-to-descriptor mapper, an
 * ad-state provider and a prefs editor.
 */
package app.renew2

import ads.state.AdStateProvider
import androidx.fragment.app.Fragment
import cache.PrefsEditor
import app.fragments.FragmentDescriptor

interface RenewDependencies {
    val fragmentMapper: (List<Fragment>) -> FragmentDescriptor
    val coroutinesDispatchersProvider: AdStateProvider
    val prefs: PrefsEditor
}
