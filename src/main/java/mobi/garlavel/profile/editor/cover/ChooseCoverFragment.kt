/*
 * Shows the default profile covers as a row of thumbnails and lets the user set one. On view
 * creation two requests go out together: one for the account and one for the cover list. Each
 * success stores its part in shared fields (the chosen address or the covers) and redraws the
 * whole row, so whichever arrives second draws the complete, marked list. A tap sends putCover
 * over RxJava, and the cover address that comes back becomes the chosen one before another redraw.
 */
package mobi.garlavel.profile.editor.cover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import co.briroto.x.R
import co.`milavia`.bricks.tasks.TaskTarget
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.rest.content.Cover
import mobi.garlavel.rest.content.CoverFeed
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse

/**
 * Picks the profile cover; ChooseCoverActivity hosts it. It lists the default covers and marks the
 * account's one as chosen; a tap makes the tapped one the account's cover.
 */
class ChooseCoverFragment : Fragment(), TaskTarget {

    /**
     * Empty until the covers answer arrives, and until then showCovers draws nothing.
     */
    private var covers: List<Cover> = emptyList()

    /** The account's cover address, as the backend last told it. */
    private var chosenUrl: String? = null

    /**
     * Only the latest tap's answer is handled, because a new tap disposes the previous
     * subscription.
     */
    private var putCover: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.choose_cover_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both requests run with this fragment as TaskTarget under distinct tags, so their answers
        // go to separate callbacks.
        GarlaVelRestRequest.Account.get(this, GET_ACCOUNT_TAG, accountCallback)
        GarlaVelRestRequest.Account.getCovers(this, GET_COVERS_TAG, coversCallback)
    }

    override fun onDestroyView() {
        // Keeps a late put answer from reaching showCovers after the view is gone.
        putCover?.dispose()
        super.onDestroyView()
    }

    private fun showCovers() {
        // Without a view, the stored data waits until the next call.
        val list = view?.findViewById<LinearLayout>(R.id.covers) ?: return
        // The row is rebuilt from scratch on each answer, so repeated redraws never duplicate
        // thumbnails.
        list.removeAllViews()
        for (cover in covers) {
            val item = layoutInflater.inflate(R.layout.choose_cover_item, list, false) as ImageView
            item.tag = cover.hash
            // Before the account answer chosenUrl is null, so no cover with an address is marked
            // yet.
            item.isSelected = cover.url == chosenUrl
            item.setOnClickListener { choose(cover) }
            Glide.with(this).load(cover.thumbUrl).into(item)
            list.addView(item)
        }
    }

    private fun choose(cover: Cover) {
        putCover?.dispose()
        putCover = GarlaVelRestRequestRx.Account.putCover(cover.hash)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The address the backend returns, not the tapped cover's url, decides which
                // thumbnail is marked.
                chosenUrl = it.data.cover_url
                showCovers()
            }, {
                // The cover stays as it was; the tap may be tried again.
            })
    }

    companion object {
        private const val GET_ACCOUNT_TAG = "GET_ACCOUNT_TAG"
        private const val GET_COVERS_TAG = "GET_COVERS_TAG"

        /**
         * Kept in the companion, so the callbacks hold no fragment of their own; each answer
         * brings its fragment as target.
         */
        private val accountCallback = object : FailoverGarlaVelRestCallback<User, ChooseCoverFragment>() {
            override fun onSuccessResponse(target: ChooseCoverFragment, statusCode: Int, response: RestResponse<User>) {
                super.onSuccessResponse(target, statusCode, response)
                target.chosenUrl = response.data.cover_url
                target.showCovers()
            }
        }.useToasts()

        private val coversCallback = object : FailoverGarlaVelRestCallback<CoverFeed, ChooseCoverFragment>() {
            override fun onSuccessResponse(target: ChooseCoverFragment, statusCode: Int, response: RestResponse<CoverFeed>) {
                super.onSuccessResponse(target, statusCode, response)
                // Replaces the whole list, and then showCovers marks the chosen cover if the
                // account answer is already in.
                target.covers = response.data.getList()
                target.showCovers()
            }
        }.useToasts()
    }
}
