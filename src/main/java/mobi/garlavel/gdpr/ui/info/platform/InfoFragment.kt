/*
 * Hosts the info screen, following the same order as the customize fragment. onCreate builds an
 * InfoComponent from the dependencies and a retained instance owner and injects the controller
 * before super.onCreate. Once the view exists, it is wrapped in a QuestionsView and bound with a
 * registry scoped to the view lifecycle. The Factory companion hands out a FragmentBuilder that
 * captures the dependencies and builds the fragment through its constructor.
 */
package mobi.garlavel.gdpr.ui.info.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import app.gdpr.component.InfoComponent
import app.gdpr.component.InfoDependencies
import app.lifecycle3.createRegistry
import app.gdpr.questions.QuestionsView
import viewmodel.retained.retainInstanceOwner
import infocontroller.InfoController
import mobi.garlavel.gdpr.R
import javax.inject.Inject

public class InfoFragment(
    private val dependencies: InfoDependencies
) : Fragment(R.layout.gdpr_fragment_info) {

    @Inject
    public lateinit var controller: InfoController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must finish before the controller is used in onViewCreated, because the lateinit field
        // is only assigned here.
        InfoComponent
            .factory()
            .create(dependencies, retainInstanceOwner())
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val questionsView = QuestionsView(view)

        // A registry is created per view, so a recreated view gets a fresh binding.
        controller.bind(questionsView, viewLifecycleOwner.createRegistry())
    }

    public companion object Factory {

        public fun create(dependencies: InfoDependencies): FragmentBuilder<InfoFragment> {
            return object : FragmentBuilder<InfoFragment>(InfoFragment::class) {
                override fun createFragment(): InfoFragment = newInstance(dependencies)
            }
        }

        private fun newInstance(dependencies: InfoDependencies): InfoFragment {
            return InfoFragment(dependencies)
        }
    }
}
