/*
 * Provider functions derive the host activity, the application context and helpers from a
 * CmpContainerFragment or a ConsentFlowFactory. The require calls throw if the fragment is not
 * attached.
 */
package app.cmp.container

import android.app.Activity
import android.content.Context
import app.telmevia.providers.BuilderFragmentFactory
import co.telralio.cmp.impl.ui.container.CmpContainerFragment
import consent4.ConsentFlow
import consent4.ConsentFlowFactory
import app.fragment.FragmentRemover

abstract class CmpContainerModule {

    companion object Provider {
        fun getActivity(fragment: CmpContainerFragment): Activity = fragment.requireActivity()

        /**
         * Uses the application context so the result does not hold on to the fragment's activity.
         */
        fun getAppContext(fragment: CmpContainerFragment): Context =
            fragment.requireContext().applicationContext

        fun createRouter(fragment: CmpContainerFragment): FragmentRemover = FragmentRemover(fragment)

        fun createComponent(factory: ConsentFlowFactory): ConsentFlow =
            factory.getStore()

        /**
         * The empty set means this factory starts with no entries.
         */
        fun createEmptyCollection(): BuilderFragmentFactory =
            BuilderFragmentFactory(emptySet())
    }
}
