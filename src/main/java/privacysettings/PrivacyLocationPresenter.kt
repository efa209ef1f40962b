/*
 * Binds a settings switch that turns location sharing on or off. A tap requests the opposite of
 * the switch's current state. Turning it on is applied at once, while turning it off first deletes
 * the stored location on an io thread, disabling the switch until that request ends and showing a
 * connection error if it fails. Each resulting state is written to the switch, saved in
 * mapsPrefsCache and used to start or stop the location uploader. The views found in initView are
 * nulled in releaseView, so every helper here expects a bound view.
 */
package privacysettings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.errorreport.ErrorTracker
import app.geo.request.GeoCriterion
import app.geo.request.GeoDataRepository
import app.geo.request.LocationUploader
import app.presenter.ContentPresenter
import co.briroto.x.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import maps.MapsPrefsCache
import mobi.garlavel.view.settings.SettingsItemLayout
import app.rxutils.LoadResult
import ui.view.base.ViewHolderBase
import com.jakewharton.rxbinding4.view.clicks
import views.ViewUtils

class PrivacyLocationPresenter(
    private val geoCriterion: GeoCriterion,
    private val geoSender: LocationUploader,
    private val geoRepository: GeoDataRepository,
    private val mapsPrefsCache: MapsPrefsCache
) : ContentPresenter() {

    private var switchLayout: SettingsItemLayout? = null
    private var hintText: TextView? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        val holderBase = this
        switchLayout = holderBase.view.findViewById(R.id.locationEnabled)
        hintText = holderBase.view.findViewById(R.id.locationEnabledHint)

        // setHintVisible shows or hides both the switch and its hint, so the whole row follows
        // geoCriterion.isGeoEnabled, while the switch position comes from the saved preference.
        setHintVisible(geoCriterion.isGeoEnabled)
        switchLayout!!.isEnabled = true
        switchLayout!!.setSwitcherState(mapsPrefsCache.isEnabled)

        // switchMap disposes the previous resolveLocation stream on a new tap, so only the latest
        // tap's results reach applyLocationToggle.
        val subscription: Disposable = switchLayout!!.clicks()
            .map { !switchLayout!!.switchState }
            .switchMap { enabled: Boolean -> resolveLocation(holderBase, enabled) }
            .subscribe { applyLocationToggle(it) }

        autoDispose(subscription)
    }

    override fun ViewHolderBase.releaseView() {
        switchLayout = null
        hintText = null
    }

    private fun setHintVisible(visible: Boolean) {
        ViewUtils.setVisibleAll(arrayOf<View?>(switchLayout, hintText), visible)
    }

    /**
     * Enabling needs no server call; disabling maps each delete result to the switch state, so a
     * failed delete keeps location on.
     */
    private fun resolveLocation(holderBase: ViewHolderBase, enabled: Boolean): Observable<Boolean> {
        if (enabled) {
            return Observable.just(true)
        }

        return geoRepository.deleteLocation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { switchLayout!!.isEnabled = false }
            .doFinally { switchLayout!!.isEnabled = true }
            .doOnNext { showConnectionError(holderBase, it) }
            .map { result -> isLocationEnabled(result) }
    }

    private fun showConnectionError(holderBase: ViewHolderBase, result: LoadResult<*>) {
        if (result.isError) {
            ErrorTracker.getRestLogger().show(
                holderBase.view,
                R.string.error_connection_general,
                0
            )
        }
    }

    // The switch stays on when deleting the location failed.
    private fun isLocationEnabled(result: LoadResult<*>): Boolean = result.isError

    /**
     * Runs for both paths; for example, a successful delete gives false, so the switch turns off,
     * false is saved and the uploader is stopped.
     */
    private fun applyLocationToggle(enabled: Boolean) {
        switchLayout!!.setSwitcherState(enabled)
        mapsPrefsCache.save(enabled)
        if (enabled) {
            geoSender.start()
        } else {
            geoSender.stop()
        }
    }
}
