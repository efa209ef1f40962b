/*
 * Lets the user edit a content item's tags and sends them back through a StudioMediaNavigator as a
 * result. The injected members come from a Dagger component built from the constructor
 * dependencies. A TagsEditorPresenter is seeded with the tags passed in the arguments. The back
 * button and the done label both report tags, but what each sends, and whether it closes the
 * screen, depends on StudioLimitsHelper.isExperimentEnabled.
 */
package mobi.garlavel.studio.tags

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import app.studio.coordinator.StudioMediaNavigator
import app.studio.tags2.StudioTagsDaggerComponent
import app.studio.tags2.StudioTagsDependencies
import bundle.ext.BundleBuilder
import co.garlavel.imort.taggroup.TagViewGroup
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import resources.ResourceProvider
import studio.misarex.TagsEditorPresenter
import studio.brilarix.StudioLimitsHelper

/**
 * Done with the experiment on uses the WITH_PUBLISH key. Every other result uses the plain key.
 */
private const val TAGS_FRAGMENT_RESULT_KEY = "StudioTagsFragment.TAGS_FRAGMENT_RESULT_KEY"
private const val TAGS_FRAGMENT_RESULT_KEY_WITH_PUBLISH =
    "StudioTagsFragment.TAGS_FRAGMENT_RESULT_KEY_WITH_PUBLISH"

class StudioTagsFragment(
    private val dependencies: StudioTagsDependencies
) : Fragment(R.layout.fragment_studio_misarex) {
    @Inject
    lateinit var mStudioTagsPresenter: TagsEditorPresenter

    @Inject
    lateinit var studioCriterion: StudioLimitsHelper

    @Inject
    lateinit var studioCoordinator: StudioMediaNavigator

    @Inject
    lateinit var resourcesProvider: ResourceProvider

    private var toolbar: Toolbar? = null
    private var doneText: TextView? = null
    private var tagViewGroup: TagViewGroup? = null

    /**
     * Injection runs before super.onCreate, so the lateinit members are set before later callbacks
     * use them. The host must be an AppCompatActivity or the cast throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StudioTagsDaggerComponent.factory()
            .create(dependencies, this, requireActivity() as AppCompatActivity).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        mStudioTagsPresenter.detach()
        toolbar = null
        doneText = null
        tagViewGroup = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        doneText = view.findViewById(R.id.tvDone)
        tagViewGroup = view.findViewById(R.id.tvgTags)
        doneText?.text =
            if (studioCriterion.isExperimentEnabled)
                resourcesProvider.getString(R.string.studio_text_post_publish)
            else resourcesProvider.getString(R.string.studio_text_post_done)
        // For example, with the experiment on and tags [a, b], back sends [a, b] under
        // TAGS_FRAGMENT_RESULT_KEY and then closes. With the experiment off, back closes without
        // sending a result.
        toolbar!!.setNavigationOnClickListener {
            resetInputFocus()
            if (studioCriterion.isExperimentEnabled) {
                val tags = tagViewGroup!!.getTags()
                studioCoordinator.finishWithResult(TAGS_FRAGMENT_RESULT_KEY, tags)
                studioCoordinator.close()
            } else studioCoordinator.close()
        }
        // With the experiment on, the tags go under TAGS_FRAGMENT_RESULT_KEY_WITH_PUBLISH and
        // close is not called here. With it off, they go under TAGS_FRAGMENT_RESULT_KEY and the
        // screen closes.
        doneText!!.setOnClickListener {
            resetInputFocus()
            if (studioCriterion.isExperimentEnabled) {
                val tags = tagViewGroup!!.getTags()
                studioCoordinator.finishWithResult(TAGS_FRAGMENT_RESULT_KEY_WITH_PUBLISH, tags)
            } else {
                val tags = tagViewGroup!!.getTags()
                studioCoordinator.finishWithResult(TAGS_FRAGMENT_RESULT_KEY, tags)
                studioCoordinator.close()
            }
        }
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(toolbar!!)
        // Initial tags are read under a fully qualified key and default to an empty list when that
        // key is absent. They are re-keyed as content_tags_key for the presenter.
        val tags = requireArguments()
            .getStringArrayList("mobi.garlavel.studio.v2.publish.StudioPublishFragment.CONTENT_TAGS_KEY")
            ?: arrayListOf()
        mStudioTagsPresenter.attach(view, BundleBuilder.build("content_tags_key" to tags))
    }

    /**
     * Runs before any tags are read, so the keyboard is hidden and the tag group ends editing
     * first. Each step is skipped when its view is gone.
     */
    private fun resetInputFocus() {
        view?.let { hideKeyboard(it) }
        tagViewGroup?.let {
            it.clearFocus()
            it.finishEditing()
        }
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {

        private fun createFragment(dependencies: StudioTagsDependencies): StudioTagsFragment =
            StudioTagsFragment(dependencies)

        /**
         * Each time the builder invokes this lambda, it creates a new fragment around the same
         * dependencies.
         */
        fun createProvider(dependencies: StudioTagsDependencies): FragmentBuilder<StudioTagsFragment> =
            FragmentBuilder.create { createFragment(dependencies) }
    }
}
