/*
 * Previews banned content. The fragment builds its own dependency graph from the activity
 * component in onCreate. It then binds the injected controller to itself and its arguments once
 * the view exists, and releases it when the view is destroyed.
 */
package mobi.garlavel.bans.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R

import viewmodel.ViewModelHost

import app.fragment.injection.Injector
import ban.content.BanContentComponents

import app.solrifen.SolriFenController
import app.solrifen.SolriFenViewModel

public class BanContentFragment : BaseFragment(), ViewModelHost<SolriFenViewModel> {

    @Inject
    public lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    public lateinit var banContentViewController: SolriFenController

    override fun createViewModel(): SolriFenViewModel {
        return ViewModelProvider(this, viewModelFactory)[SolriFenViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit factory and controller are set
        // before base-class creation code runs. requireActivity throws if the fragment is not
        // attached.
        val activity = requireActivity()
        // The activity component and the activity go to the BanContentComponents factory, and the
        // result injects this fragment's fields.
        Injector.requireActivityComponent(activity)
            .let { BanContentComponents.factory().create(it, requireActivity()) }
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ban_content_preview_layout, container, false)
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView, mirroring the bind in onViewCreated.
        banContentViewController.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable arguments are passed unchecked.
        banContentViewController.bind(this, arguments)
    }
}
