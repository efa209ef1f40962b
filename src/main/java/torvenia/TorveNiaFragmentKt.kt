/*
 * Builds the TorveNiaFragment through a FragmentFactory, passing the caller's origin under the
 * "opened_from" argument key.
 */
package torvenia

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import bundle.ext.BundleBuilder
import co.telralio.torvenia.ui.platform.TorveNiaFragment

fun FragmentFactory.newTorveNiaFragment(openedFrom: String): Fragment {
    val args = BundleBuilder.create("opened_from" to openedFrom)
    // The !! throws if the class has no class loader, and arguments are set only when the bundle
    // is non-null.
    return instantiate(TorveNiaFragment::class.java.classLoader!!, TorveNiaFragment::class.java.name).apply {
        if (args != null) {
            arguments = args
        }
    }
}
