/*
 * Hosts the text-post editor screen. onCreate builds a component from the constructor
 * dependencies, retained owner, state keeper, activity and the media content in the arguments, and
 * injects the controller and dialog factory. onViewCreated binds the controller to a view holder
 * whose progress callbacks show or dismiss one progress dialog. When the component asks for media,
 * the system photo picker is launched and the chosen Uri, or null if nothing was picked, goes to
 * the controller.
 */
package mobi.garlavel.studio.textpost.ui.editor.platform

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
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
import mobi.garlavel.studio.main.model.StudioMediaContent
import app.state3.stateKeeper
import app.textpost.editor.ObmeVanController
import textposteditordi.ObmeVanComponentFactory
import textposteditordi.ObmeVanDependencies
import app.textpost.ui.ObmeVanViewHolder

class ObmeVanFragment(
    private val dependencies: ObmeVanDependencies
) : Fragment(R.layout.fragment_studio_text_post_editor) {
    private var dialog: AppCompatDialog? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started; registering later throws.
     */
    private val pickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), ::onMediaPicked)

    @Inject
    lateinit var controller: ObmeVanController

    @Inject
    lateinit var dialogFactory: DialogFactory

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection runs before super.onCreate, so controller and dialogFactory are set before any
        // later lifecycle callback reads them.
        val component = ObmeVanComponentFactory.create()
        component.create(
            dependencies = dependencies,
            instanceRetainedOwner = retainInstanceOwner(),
            stateKeeper = stateKeeper(),
            activity = requireActivity() as AppCompatActivity,
            mediaContentForPublish = requireArguments().let { arguments ->
                // The typed getParcelable overload is only available from API 33
                if (AndroidVersion.isAndroid13OrHigher()) {
                    // requireArguments throws when the fragment has no arguments bundle, while a
                    // missing key only makes mediaContentForPublish null.
                    arguments.getParcelable("MEDIA_CONTENT_FOR_PUBLISH_KEY", StudioMediaContent::class.java)
                } else {
                    arguments.getParcelable<StudioMediaContent>("MEDIA_CONTENT_FOR_PUBLISH_KEY")
                }
            },
            onPickMediaRequested = { launchPicker() }
        ).inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        controller.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving its view; the reference is kept and
        // replaced in the next onViewCreated.
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller.bind(
            view = ObmeVanViewHolder(
                root = view,
                showProgress = ::showDialog,
                hideProgress = ::dismissDialog
            ),
            lifecycle = viewLifecycleOwner.createRegistry()
        )

        // Created after bind, so on first creation a showProgress call made during binding finds
        // dialog null and is skipped by the safe call.
        dialog = dialogFactory.createProgressDialog()
    }

    private fun launchPicker() {
        pickerLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
        )
    }

    private fun showDialog() {
        dialog?.show()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun onMediaPicked(mediaUri: Uri?) {
        controller.onUriReceived(mediaUri)
    }

    companion object {

        fun create(dependencies: ObmeVanDependencies): FragmentBuilder<ObmeVanFragment> {
            // The builder's createFragment delegates to the companion function, so every fragment
            // it builds receives the same dependencies instance.
            val function = { createFragment(dependencies) }
            return object : FragmentBuilder<ObmeVanFragment>(ObmeVanFragment::class) {
                override fun createFragment(): ObmeVanFragment = function()
            }
        }

        private fun createFragment(dependencies: ObmeVanDependencies): ObmeVanFragment = ObmeVanFragment(dependencies)
    }

}
