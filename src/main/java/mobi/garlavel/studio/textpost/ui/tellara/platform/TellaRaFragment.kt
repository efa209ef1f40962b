/*
 * Hosts the scheduled-post editor screen. onCreate builds a component from the dependencies,
 * retained owner, activity, schedule content info and scheduled time read from the arguments, and
 * injects the controller and dialog factory before calling super. onViewCreated binds the
 * controller to an AnalyticsTracker around the root view. Its scheduler-requested callback shows a
 * progress dialog and its publish-completed callback dismisses it.
 */
package mobi.garlavel.studio.textpost.ui.tellara.platform

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import app.androidutil.AndroidVersion
import co.briroto.x.R
import app.abuse.DialogFactory
import app.telmevia.providers.FragmentBuilder
import viewmodel.retained.retainInstanceOwner
import javax.inject.Inject
import app.lifecycle3.createRegistry
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import milaren.TellaRaController
import app.studio.scheduleeditor.TellaRaComponentFactory
import app.studio.scheduleeditor.TellaRaDependencies
import schedulededitorview.AnalyticsTracker

class TellaRaFragment(
    private val dependencies: TellaRaDependencies
) : Fragment(R.layout.fragment_studio_scheduled_editor) {
    private var dialog: AppCompatDialog? = null

    @Inject
    lateinit var controller: TellaRaController

    @Inject
    lateinit var dialogFactory: DialogFactory
    /**
     * Injection comes before super.onCreate, so the lateinit fields are ready for onViewCreated
     * and later callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        val component = TellaRaComponentFactory.create()

        component.create(
            dependencies = dependencies,
            instanceKeeper = retainInstanceOwner(),
            activity = requireActivity() as AppCompatActivity,
            scheduleContentInfo = requireArguments().let { arguments ->
                // The typed getParcelable overload is only available from API 33
                if (AndroidVersion.isAndroid13OrHigher()) {
                    // A missing key gives a null scheduleContentInfo; requireArguments itself
                    // throws when no arguments bundle was set.
                    arguments.getParcelable(
                        "mobi.garlavel.studio.TellaRaFragment.SCHEDULED_CONDENT_KEY",
                        ScheduleContentInfo::class.java
                    )
                } else {
                    arguments.getParcelable<ScheduleContentInfo>(
                        "mobi.garlavel.studio.TellaRaFragment.SCHEDULED_CONDENT_KEY"
                    )
                }
            },
            scheduledPostTimeSec = ScheduledTimeSec(
                requireArguments().getLong("mobi.garlavel.studio.TellaRaFragment.CONTENT_TIME_KEY")
            )
        ).inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving its view; the stale reference stays
        // until onViewCreated replaces it.
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller.bind(
            AnalyticsTracker(
                rootView = view,
                onSchedulerRequested = ::showDialog,
                onPublishCompleted = ::dismissDialog
            ),
            viewLifecycleOwner.createRegistry()
        )

        // Created after bind, so on first creation a scheduler request fired during binding finds
        // dialog null and shows nothing.
        dialog = dialogFactory.createProgressDialog()
    }

    private fun showDialog() {
        dialog?.show()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    companion object {

        fun create(dependencies: TellaRaDependencies): FragmentBuilder<TellaRaFragment> {
            // The builder's createFragment delegates to the companion function, so each built
            // fragment shares the same dependencies instance.
            val function = { createFragment(dependencies) }
            return object : FragmentBuilder<TellaRaFragment>(TellaRaFragment::class) {
                override fun createFragment(): TellaRaFragment = function()
            }
        }

        private fun createFragment(dependencies: TellaRaDependencies): TellaRaFragment = TellaRaFragment(dependencies)
    }
}
