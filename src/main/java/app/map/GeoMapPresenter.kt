/*
 * Connects a map screen to a geo data repository. Attach binds the view holder and camera
 * controller, then turns debounced camera moves into fetches of map objects for the visible
 * bounds, and switchMap drops any fetch that a newer position overtakes. Fetched objects go to the
 * marker renderer, whose tap and list streams come back here to open a profile, a content feed or
 * a bottom sheet. Location request accept and reject calls and the request badge count also go
 * through the repository. Every subscription lands in one CompositeDisposable that detach clears.
 */
package app.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.geo.request.GeoDataRepository
import app.geo.request.GeoEventsTracker
import app.geo.request.GeoRefreshable
import app.geo.request.GeoUtils
import app.geo.request.LocationRequestPresenter
import app.geo.request.MapPositionInfo
import app.geo.request.MapViewHolder
import app.gif.TooltipHelper
import app.logging.Logger
import app.mapcache.MapCacheKey
import app.mapcache.MapCacheRepository
import app.map.model.MapContentObject
import app.mapobjects.MapContentObjectUtils
import app.navigation3.FragmentNavigator
import app.navigation4.ContentNavigator
import app.navigation4.ProfileNavigator
import co.briroto.x.R
import com.google.android.gms.maps.model.LatLngBounds
import menu.tabs.BadgeCounter
import mobi.garlavel.map.clustering_exp.models.MapBackendLatLngBox
import mobi.garlavel.map.clustering_exp.models.MapSimpleObjectsResponse
import mobi.garlavel.map.panel.NewAnonUserBottomSheetFragment
import mobi.garlavel.map.panel.user_cluster.UserClusterBottomSheetFragment
import mobi.garlavel.map.requests.GeoRequestsFragment
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.device.DeviceInfo

internal class GeoMapPresenter(
        private val geoDataRepository: GeoDataRepository,
        private val profileNavigator: ProfileNavigator,
        private val fragmentNavigator: FragmentNavigator,
        private val childFragmentManager: FragmentManager,
        private val markersController: MapObjectRenderer,
        private val mapNotificationsPresenter: LocationRequestPresenter,
        private val snackHelper: TooltipHelper,
        private val mapController: MapCameraController,
        private val mapCacheRepository: MapCacheRepository,
        private val menuBadgeController: BadgeCounter,
        private val geoAnalyticsManager: GeoEventsTracker,
        private val mapCoordinator: ContentNavigator
) : GeoRefreshable {

    /**
     * Assigned only in attach, so any method that touches it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: MapViewHolder

    /**
     * Overwritten with the current camera bounds each time applyMapObjects receives a response
     * with non-null data.
     */
    private var visibleBounds: LatLngBounds? = null

    /**
     * Set true by the 100 ms debounced camera stream and cleared when a fetch result or fetch
     * error arrives; the refresh flow in attach is ignored while it is true, so the progress
     * indicator stays up during a pending fetch.
     */
    private var loading: Boolean = false

    /**
     * clear() in detach disposes the subscriptions but leaves the container usable, so a later
     * attach can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Sends the south-west latitude and longitude, then the north-east latitude and longitude of
     * the visible region, with caps of 200 content objects and 50 users by default; no scheduler
     * is set here, so each caller chooses its own.
     */
    private fun requestMapObjects(cameraPosition: MapPositionInfo, contentCount: Int = 200, usersCount: Int = 50): Observable<RestResponse<MapSimpleObjectsResponse>> =
            geoDataRepository.fetchSimpleObjects(cameraPosition.visibleRegion.latLngBounds.southwest.latitude,
                    cameraPosition.visibleRegion.latLngBounds.southwest.longitude,
                    cameraPosition.visibleRegion.latLngBounds.northeast.latitude,
                    cameraPosition.visibleRegion.latLngBounds.northeast.longitude,
                    contentCount,
                    usersCount)
                    .doOnError { throwable ->
                        Logger.logError(throwable)
                        // The error lambda logs the throwable; the error itself still reaches
                        // callers.
                    }

    /**
     * Turning errors into a value keeps a failed request from ending the outer camera switchMap
     * chain, so later camera moves still fetch.
     */
    private fun loadMapObjectsForPosition(cameraPosition: MapPositionInfo): Observable<RestResponse<MapSimpleObjectsResponse>> =
            requestMapObjects(cameraPosition, 200, 50)
                    .onErrorReturn {
                        // an error becomes a response with an empty item list and a zero box
                        val response = RestResponse<MapSimpleObjectsResponse>()
                        // An empty item list sends applyMapObjects down its empty branch, which
                        // hides the progress indicator.
                        response.data = MapSimpleObjectsResponse(ArrayList(), MapBackendLatLngBox(0.0, 0.0, 0.0, 0.0))
                        response
                    }
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())


    private fun loadMarkersFromCache() {
        // Passes no camera position, unlike the network path in applyMapObjects.
        markersController.updateObjects(mapCacheRepository.loadObjects(), null)
    }

    /**
     * A null response or null data only clears loading; markers stay as they were and the progress
     * indicator is not hidden.
     */
    private fun applyMapObjects(response: RestResponse<MapSimpleObjectsResponse>?) {
        loading = false
        if (response != null && response.data != null) {
            val currentPosition = mapController.getCameraState()
            visibleBounds = currentPosition.visibleRegion.latLngBounds

            // When items exist the progress indicator is not hidden here; it goes away when the
            // renderer's refresh flow emits, which now passes the filter because loading was
            // cleared above.
            if (response.data!!.items.isNotEmpty()) {
                markersController.updateObjects(response.data!!.items, currentPosition)
            } else {
                viewHolder.showProgress(false)
            }
        }
    }

    private fun showGeneralError() {
        snackHelper.showResourceInContainer(viewHolder.view, R.string.error_webapps_general)
    }

    /**
     * Each call adds a new subscription, and it is called from attach, loadNearbyObjects and
     * incoming request events, so several may be live at once; the menu badge and the on-screen
     * counter receive the same count.
     */
    private fun subscribeToRequestCount() {
        val disposable = geoDataRepository.fetchLocationRequests()
                .map { restResponse -> restResponse.data.items.size }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ count ->
                    menuBadgeController.updateCount(count)
                    viewHolder.showRequestsCount(count)
                }) { showGeneralError() }

        disposable.addTo(disposables)
    }

    private fun sendObjectIds(list: List<MapContentObject>) {
        // Joins ids with commas, keeping only the first 100: three objects with ids a, b and c
        // give "a,b,c".
        val objectIds = list.joinToString(",", limit = 100, truncated = "") { it.id }
        mapCoordinator.openGeoFeed(objectIds)
    }

    private fun dispatchObjects(objects: List<MapContentObject>) {
        // Only the first element is checked, so a mixed list is routed by whatever its first
        // object is.
        if (MapContentObjectUtils.isContent(objects.firstOrNull())) {
            sendObjectIds(objects)
            return
        }
        showUserCluster(objects)
    }

    private fun dispatchMapObject(mapContentObject: MapContentObject) {
        // Any type other than these three codes is ignored.
        when (mapContentObject.type) {
            "u" -> {
                geoAnalyticsManager.setUserId(mapContentObject.id)
                openUserProfile(mapContentObject)
            }
            "c" -> sendObjectIds(listOf(mapContentObject))
            "a" -> {
                geoAnalyticsManager.trackAnonRequest()
                showAnonUserPopup(mapContentObject)
            }
        }
    }

    private fun showAnonUserPopup(mapContentObject: MapContentObject) {
        // The single tapped object is wrapped in a one-element list to reuse joinUsers.
        val chatBottomSheetFragment = NewAnonUserBottomSheetFragment.newInstance(GeoUtils.joinUsers(listOf(mapContentObject)))
        chatBottomSheetFragment.setOnRequestSentListener {
            // dismissAllowingStateLoss lets the sheet close even if the fragment state has already
            // been saved.
            chatBottomSheetFragment.dismissAllowingStateLoss()
            viewHolder.showSnack(R.string.map_user_popup_request_was_sent)
        }
        // Uses the same "panel" tag as the user cluster sheet.
        chatBottomSheetFragment.show(childFragmentManager, "panel")
    }

    private fun showUserCluster(objects: List<MapContentObject>) {
        UserClusterBottomSheetFragment.newInstance(GeoUtils.joinUsers(objects))
                .show(childFragmentManager, "panel")
    }

    private fun openUserProfile(mapContentObject: MapContentObject) {
        // Only the id is set on the User passed to the profile navigator.
        val user = User().apply {
            id = mapContentObject.id
        }
        profileNavigator.openProfile(user)
    }

    /**
     * Runs on the main thread each time the map-ready subject emits: it re-attaches the renderer
     * to the controller, sends the trackMapError event and redraws markers from the cache.
     */
    private fun resetMapState() {
        markersController.attach(mapController)
        geoAnalyticsManager.trackMapError()
        loadMarkersFromCache()
    }

    private fun openGeoRequests() {
        val geoRequestsFragment = GeoRequestsFragment()
        // Closing the requests screen clears the notifications and reloads objects, so the map
        // reflects any requests handled there.
        geoRequestsFragment.setOnCloseListener {
            mapNotificationsPresenter.clearAll()
            loadNearbyObjects()
        }
        fragmentNavigator.open(geoRequestsFragment, true, false)
    }

    private fun sendUserRequest(userId: String) {
        // Calls rejectLocation; on success the map objects are reloaded, and on failure the
        // general error snack is shown.
        val rejectObservable = geoDataRepository.rejectLocation(userId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        val disposable = rejectObservable
                .subscribe({ loadNearbyObjects() }, { showGeneralError() })
        disposable.addTo(disposables)
    }

    private fun fetchUserById(userId: String) {
        // The loading indicator shows on subscribe, and doFinally hides it after success, error or
        // disposal.
        val acceptObservable = geoDataRepository.acceptLocation(userId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { viewHolder.showLoading(true) }
                .doFinally { viewHolder.showLoading(false) }

        val disposable = acceptObservable.subscribe(
                { loadNearbyObjects() },
                { showGeneralError() })
        disposable.addTo(disposables)
    }

    /**
     * Fetches once outside the camera stream, without the error-to-empty conversion, so a failure
     * shows the error snack; it leaves the loading flag and progress alone and also refreshes the
     * request count.
     */
    fun loadNearbyObjects() {
        val cameraPosition = mapController.getCameraState()
        val mapObjectsObservable = requestMapObjects(cameraPosition)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

        val disposable = mapObjectsObservable.subscribe(
                { mapObjectsRestResponse -> markersController.updateObjects(mapObjectsRestResponse.data.items, cameraPosition, true) },
                { showGeneralError() })

        disposable.addTo(disposables)

        subscribeToRequestCount()
    }

    override fun refresh() {
        // Nothing is cached until the map is ready.
        if (mapController.isMapReady) {
            val cameraPosition = mapController.map.cameraPosition
            // The cache key is the camera target's latitude and longitude plus the zoom level.
            val key = MapCacheKey(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom)

            val selectedObjectsIds = markersController.getSelectedObjects().map {
                MapContentObjectUtils.toId(it)
            }

            // Key and ids are read on the calling thread; only the two repository writes run in
            // the background.
            DeviceInfo.runInBackground {
                mapCacheRepository.saveKey(key)
                mapCacheRepository.saveObjects(selectedObjectsIds)
            }
        }
    }

    override fun detach() {
        // Subscriptions are disposed first so no pending callback reaches the controllers or view
        // after they are torn down.
        disposables.clear()
        markersController.clear()
        mapNotificationsPresenter.detach()
        mapController.finish()
    }

    override fun attach(view: View, args: Bundle) {
        viewHolder = MapViewHolder(view, snackHelper)
        // Throws if the view holder finds no map view.
        mapController.attachMapView(viewHolder.getMapView()!!)
        val disposbleMapReady = mapController.onMapReadySubject
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { resetMapState() }

        disposbleMapReady.addTo(disposables)

        mapNotificationsPresenter.attach(view, args)

        // Three debounced camera streams share the same moves: after 50 ms the renderer is told
        // the camera is idle, after 100 ms progress and the loading flag are set, and the default
        // delay drives the fetch below.
        mapController.observeDebouncedCamera(50L)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { markersController.onCameraIdle() }
                .addTo(disposables)

        mapController.observeDebouncedCamera(100L)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    viewHolder.showProgress(true)

                    loading = true
                }.addTo(disposables)

        // Each new position replaces the previous inner stream, so only the latest position is
        // passed on, and the progress indicator is shown as it subscribes.
        mapController.observeDebouncedCamera()
                .switchMap { cameraPosition ->
                    Observable.just(cameraPosition)
                            .doOnSubscribe { viewHolder.showProgress(true) }
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                }
                .switchMap(this::loadMapObjectsForPosition)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response -> applyMapObjects(response) },
                        {
                            // An error here ends this stream for good; since fetch errors are
                            // already turned into empty responses, this mostly covers failures in
                            // the camera stream or in applyMapObjects.
                            loading = false
                            showGeneralError()
                        }).addTo(disposables)
        subscribeToRequestCount()

        // Either click stream may be absent, in which case no subscription is made.
        viewHolder.getCounterClicks()?.let {
            val disposable = it.subscribe { openGeoRequests() }
            disposable?.addTo(disposables)
        }


        viewHolder.getMyLocationClicks()?.let {
            val disposable = it.subscribe {
                // Animates to the last known location and shows the error snack if that fails.
                mapController.moveToLastLocation(animate = true, failCallback = { showGeneralError() })
            }
            disposable?.addTo(disposables)
        }

        mapNotificationsPresenter.onAcceptCallback = { this.fetchUserById(it) }
        mapNotificationsPresenter.onRejectCallback = { this.sendUserRequest(it) }
        // An accepted request reloads the map objects, a new request only refreshes the count, and
        // any other action is ignored.
        mapNotificationsPresenter.onRequestCallback = { event ->

            if (event.action == "location.request.accept") {
                loadNearbyObjects()
            } else if (event.action == "location.request") {
                subscribeToRequestCount()
            }
        }

        markersController.getObjectsFlow()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { dispatchMapObject(it) }.addTo(disposables)

        markersController.getListFlow()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { list -> dispatchObjects(list) }.addTo(disposables)

        // When the screen is opened with this flag set, the requests screen opens straight away.
        if (args.getBoolean("PARAM_SHOW_REQUESTS_ON_START", false)) {
            openGeoRequests()
        }

        // No observeOn is applied here, so the progress indicator is hidden on whatever thread the
        // refresh flow emits.
        markersController.getRefreshFlow()
                .filter { !loading }
                .subscribe {
                    viewHolder.showProgress(false)
                }
                .addTo(disposables)
    }

    companion object {

    }
}
