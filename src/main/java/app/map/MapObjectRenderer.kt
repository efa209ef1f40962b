package app.map

import android.content.Context
import android.graphics.Bitmap
import androidx.collection.ArraySet
import app.bitmap.BitmapPool
import app.bitmap.BitmapPoolHolder
import app.geo.request.MapPositionInfo
import app.geo.request.expandBounds
import app.map.model.MapContentObject
import app.map.model.isContent
import app.map.model.isUser
import app.map.model.isUserRecord
import app.map.model.toMapContentObject
import app.theme.ThemedResources
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.rxjava3.disposables.CompositeDisposable
import bitmaps.BitmapDrawables
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import mobi.garlavel.map.clustering_exp.models.MapSimpleObject
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import logtags.SearchParams
import io.reactivex.rxjava3.subjects.PublishSubject
import constraint.ConstraintRatioCalculator
import rx.RxUtils
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Keeps two separate cluster managers on one map: one for content objects and one for user
 * objects. It also acts as the ClusterListener for both of their renderers. It exposes click,
 * cluster-selection and refresh events as Observables, and swaps placeholder marker icons for
 * bitmaps loaded in the background.
 */
class MapObjectRenderer(
    private val context: Context,
    private val mapIconGenerator: MapIconGenerator,
    bitmapPoolProvider: BitmapPoolHolder
) :
    ClusterListener {
    /**
     * Every object currently handed to a cluster manager. updateObjects diffs incoming data
     * against this set using MapContentObject equality, and updateMarkerIcon uses it to drop icons
     * that arrive after their object was removed.
     */
    private val allObjects: ArraySet<MapContentObject> = ArraySet()
    /**
     * Emits single objects whose marker was clicked. Content objects come from the content manager
     * and user objects from the user manager.
     */
    private val clickSubject = PublishSubject.create<MapContentObject>()
    /**
     * Emits every item of a tapped cluster, which the listeners in attach send from both managers.
     */
    private val selectionSubject = PublishSubject.create<List<MapContentObject>>()
    /**
     * Emits a signal after each marker or cluster render, and on updates that add no new objects.
     */
    private val refreshSubject = PublishSubject.create<Any>()
    /**
     * Queue of non-user items waiting for an async icon load. Because it is a PublishSubject,
     * items pushed while no subscription is active are lost.
     */
    private val renderSubject = PublishSubject.create<MapContentObject>()
    private val subscriptions = CompositeDisposable()

    private val bitmapPool: BitmapPool = bitmapPoolProvider.pool

    private val objectsFlow = lazy<Observable<MapContentObject>> {
        clickSubject
    }

    private val listFlow = lazy<Observable<List<MapContentObject>>> {
        selectionSubject
    }

    /**
     * Returns the live allObjects set itself, typed read-only, so callers see later additions and
     * removals.
     */
    private val selectedObjects = lazy<Set<MapContentObject>> {
        allObjects
    }

    private val refreshFlow = lazy<Observable<Any>> {
        refreshSubject
    }

    /**
     * Guards attach and clear so each runs only once per cycle. The lateinit fields below are set
     * only in attach, so updateObjects and onCameraIdle need attach to have run first.
     */
    private var attached = false

    private lateinit var contentClusterManager: ClusterManager<MapContentObject>
    private lateinit var userClusterManager: ClusterManager<MapContentObject>
    private lateinit var contentRenderer: ClusterRenderer
    private lateinit var userRenderer: ClusterRenderer
    private lateinit var mapController: MapCameraController

    fun getListFlow() = listFlow.value

    fun getSelectedObjects() = selectedObjects.value

    fun getObjectsFlow() = objectsFlow.value

    fun getRefreshFlow() = refreshFlow.value

    /**
     * Does nothing before attach. Afterwards it stops icon loading, empties both managers and the
     * object set, and allows attach to run again.
     */
    fun clear() {
        if (!attached) return
        attached = false
        subscriptions.clear()
        userClusterManager.clearItems()
        allObjects.clear()
        contentClusterManager.clearItems()
    }

    /**
     * Picks the cluster icon from the kind of its first item. This works because each manager is
     * only given items of one kind in updateObjects.
     */
    override fun onBeforeClusterRendered(cluster: Cluster<MapContentObject>, markerOptions: MarkerOptions) {
        val item = cluster.items.first()

        if (item.isContent) {
            markerOptions
                .icon(BitmapDescriptorFactory.fromResource(getContentIconResId()))
        } else {
            markerOptions
                .icon(BitmapDescriptorFactory.fromResource(getUserIconResId()))
        }
        markerOptions.zIndex(getZIndex(item))
    }

    /**
     * User items get their generated icon straight away, while all other items go to the render
     * queue for a network load.
     */
    override fun onClusterItemRendered(clusterItem: MapContentObject, marker: Marker) {
        refreshSubject.onNext(RxUtils.signal<Any>())
        if (clusterItem.isUser) {
            updateSingleMarker(clusterItem, marker)
        } else {
            renderSubject.onNext(clusterItem)
        }
    }

    /**
     * Builds a cluster bitmap labelled with the cluster size, keyed by "content_cluster" or
     * "user_cluster", and replaces the icon set in onBeforeClusterRendered.
     */
    override fun onClusterRendered(cluster: Cluster<MapContentObject>, marker: Marker) {
        try {
            refreshSubject.onNext(RxUtils.signal<Any>())
            val item = cluster.items.first()
            val type = if (item.isContent) "content_cluster" else "user_cluster"
            mapIconGenerator.prepareCluster(type, null, cluster.size)
            mapIconGenerator.linkIcon(cluster.items.first().id, type)
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(mapIconGenerator.getBitmap(type)))
        } catch (err: Throwable) {
        }
    }

    /**
     * Single markers start with a placeholder, which updateMarkerIcon or updateSingleMarker later
     * replaces.
     */
    override fun onBeforeClusterItemRendered(item: MapContentObject, markerOptions: MarkerOptions) {
        val icon = if (item.type == "c") {
            mapIconGenerator.contentPlaceholder
        } else {
            mapIconGenerator.userPlaceholder
        }
        markerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(icon))
            .zIndex(getZIndex(item))
    }

    /**
     * Diffs the new list against allObjects. Example: with allObjects {A, B} and objects [B, C], C
     * is added and A becomes a removal candidate.
     */
    fun updateObjects(
        objects: ArrayList<MapSimpleObject>,
        currentMapPositionInfo: MapPositionInfo?,
        forceClearUsers: Boolean = false
    ) {
        val objList = objects.map { it.toMapContentObject() }
        val newObjects = objList.minus(allObjects)

        // When nothing new arrives, no render callbacks fire, so the refresh signal is sent here
        // instead.
        if (newObjects.isEmpty()) {
            refreshSubject.onNext(RxUtils.signal<Any>())
        }

        allObjects.addAll(newObjects)
        // Replacing the subscription drops icon loads still in flight for the previous batch.
        subscriptions.clear()
        subscribeToRenderQueue()

        // A batch of 20 or more new objects is marked highlighted, which gives content items
        // z-index 0.9 instead of 0.8.
        if (newObjects.size >= 20) {
            newObjects.forEach { it.isHighlighted = true }
        }
        newObjects.forEach {
            when {
                it.isContent -> contentClusterManager.addItem(it)
                it.isUserRecord || it.isUser -> userClusterManager.addItem(it)
            }
        }

        // This is null when the position info, its visible region or its bounds is missing, and in
        // that case every missing object is removed.
        val vbox =
            currentMapPositionInfo?.visibleRegion?.latLngBounds?.run { expandBounds(1.1) }

        // objects missing from the new response; with a known viewport only those outside it
        var forRemove: Collection<MapContentObject> = allObjects.minus(objList.toSet())

        // With forceClearUsers, missing non-content objects are removed wherever they are, while
        // content objects are removed only outside vbox. Example: a missing user inside vbox is
        // removed only when the flag is true.
        if (vbox != null) {
            forRemove = forRemove.filter {
                if (forceClearUsers) {
                    when {
                        it.isContent -> !vbox.contains(it.position)
                        else -> true
                    }
                } else {
                    !vbox.contains(it.position)
                }
            }
        }

        forRemove.forEach {
            when {
                it.isContent -> contentClusterManager.removeItem(it)
                it.isUserRecord || it.isUser -> userClusterManager.removeItem(it)
            }
        }

        allObjects.removeAll { it in forRemove }

        // Animation is turned off on both managers before reclustering.
        contentClusterManager.setAnimation(false)
        userClusterManager.setAnimation(false)

        // Reclusters both managers so that additions and removals reach the map.
        contentClusterManager.cluster()
        userClusterManager.cluster()
    }

    fun attach(mapController: MapCameraController) {
        if (attached) return
        attached = true
        this.mapController = mapController

        // Content click listeners only forward content items. Returning true marks the click as
        // consumed.
        contentClusterManager = ClusterManager<MapContentObject>(context, mapController.map).apply {
            setOnClusterItemClickListener {
                if (it != null && it.isContent) {
                    clickSubject.onNext(it)
                }
                true
            }
            setOnClusterClickListener {
                if (it != null) {
                    val item = it.items.first()
                    if (item.isContent) selectionSubject.onNext(it.items.toList())
                }
                true
            }
        }

        // Both renderers report back to this object, so every callback above must handle content
        // and user items alike.
        contentRenderer = ClusterRenderer(context, mapController.map, contentClusterManager).apply {
            setClusterListener(this@MapObjectRenderer)
        }
        contentClusterManager.renderer = contentRenderer

        userClusterManager = ClusterManager(context, mapController.map)
        userRenderer = ClusterRenderer(context, mapController.map, userClusterManager).apply {
            setClusterListener(this@MapObjectRenderer)
        }
        userClusterManager.apply {
            setOnClusterItemClickListener {
                if (it != null && (it.isUserRecord || it.isUser)) {
                    clickSubject.onNext(it)
                }
                true
            }
            setOnClusterClickListener {
                if (it != null) {
                    val item = it.items.first()
                    if (!item.isContent) {
                        selectionSubject.onNext(it.items.toList())
                    }
                }
                true
            }
        }

        userClusterManager.renderer = userRenderer

        // The map holds a single marker click listener, so each click is forwarded to both
        // managers to handle their own markers.
        mapController.map.setOnMarkerClickListener {
            contentClusterManager.onMarkerClick(it)
            userClusterManager.onMarkerClick(it)
            true
        }
    }

    /**
     * Must be wired to the map's camera-idle event so that both managers recluster for the new
     * zoom and viewport.
     */
    fun onCameraIdle() {
        contentClusterManager.onCameraIdle()
        userClusterManager.onCameraIdle()
    }

    private fun getContentIconResId() = R.drawable.ic_map_pin

    private fun getUserIconResId() = R.drawable.ic_cup

    /**
     * Users draw above all content, and highlighted content draws above other content.
     */
    private fun getZIndex(item: MapContentObject) = when {
        item.type == "c" && item.isHighlighted -> 0.9f
        item.type == "c" -> 0.8f
        else -> 1.0f
    }

    /**
     * Produces one (item, bitmap) pair. Any error from loadBitmap is swapped for a fallback
     * bitmap, so the stream never fails because of a single item.
     */
    private fun loadIconAsync(item: MapContentObject) =
        Flowable.fromCallable {
            loadBitmap(item)
        }
            .onErrorReturn {
                fallbackBitmap(item, it)
            }

    /**
     * Items of type "c" or "content_cluster" get 4dp rounded corners, and all others are
     * circle-cropped. The Glide request asks for a 65×65 bitmap.
     */
    private fun loadBitmap(item: MapContentObject): Pair<MapContentObject, SearchParams<Bitmap>> {
        val url = item.iconUrl
        val type = item.type
        val transform = if (type == "c" || type == "content_cluster") {
            RoundedCorners(ConstraintRatioCalculator.dpToPx(context, 4))
        } else {
            CircleCrop()
        }
        return if (url != null) {
            val future = Glide
                .with(context)
                .asBitmap()
                .load(url)
                .transform(transform)
                .submit(65, 65)
            // blocks the calling worker thread until the bitmap is loaded
            val bitmap = future.get()
            Pair(item, SearchParams(bitmap))
        } else {
            // Without a URL the profile drawable is used. The render queue filters out such items,
            // so this branch only runs if loadBitmap is called some other way.
            val drawable = ThemedResources.getDrawable(
                context,
                R.drawable.profile
            )
            val bitmap = BitmapDrawables.bitmap(bitmapPool, drawable!!)
            Pair(
                item,
                SearchParams(bitmap)
            )
        }
    }

    /**
     * The error is not used. Content falls back to the square drawable and everything else to the
     * profile drawable.
     */
    private fun fallbackBitmap(item: MapContentObject, error: Throwable): Pair<MapContentObject, SearchParams<Bitmap>> {
        val resId = if (item.isContent) R.drawable.ic_black_square else R.drawable.profile
        val drawable = ThemedResources.getDrawable(context, resId)
        val bitmap = BitmapDrawables.bitmap(bitmapPool, drawable!!)
        return Pair(item, SearchParams(bitmap))
    }

    private fun hasIconUrl(item: MapContentObject) = item.iconUrl != null

    /**
     * BUFFER keeps every queued item. The flatMap limit of 3 means at most three Glide loads block
     * io threads at once, and results switch to the main thread for the marker calls.
     */
    private fun subscribeToRenderQueue() {
        val disposable = renderSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .share()
            .filter { hasIconUrl(it) }
            .flatMap({ loadIconAsync(it).subscribeOn(Schedulers.io()) }, 3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateMarkerIcon(it) }, { ignoreError(it) })
        disposable.addTo(subscriptions)
    }

    private fun updateMarkerIcon(params: Pair<MapContentObject, SearchParams<Bitmap>>) {
        // Drops results for objects removed while their load was running.
        if (params.first !in allObjects) return

        // The bitmap is stored in the generator under the item's type and then read back by that
        // same type for the marker.
        mapIconGenerator.putBitmap(params.first.type, params.second.value)
        val renderer = if (params.first.isContent) contentRenderer else userRenderer
        // A null marker leaves nothing to update.
        renderer.getMarker(params.first)?.run {
            setIcon(BitmapDescriptorFactory.fromBitmap(mapIconGenerator.getBitmap(params.first.type)))
        }
    }

    private fun ignoreError(throwable: Throwable) {
    }

    /**
     * Hides the item's id in the generator, then applies the generator's bitmap for the item's
     * type. This only happens for user items, and a null marker is skipped.
     */
    private fun updateSingleMarker(clusterItem: MapContentObject, marker: Marker?) {
        if (clusterItem.isUser) {
            mapIconGenerator.setVisible(clusterItem.id, false)
            marker?.run {
                setIcon(BitmapDescriptorFactory.fromBitmap(mapIconGenerator.getBitmap(clusterItem.type)))
            }
        }
    }
}
