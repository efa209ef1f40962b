/*
 * Shows one explore tab's content in a RecyclerView. initView reads the tab position and search
 * mode from the arguments, builds the paged presenters, wires the list to a composite adapter,
 * starts the tab requester and restores any tab data already held. A loaded tab flows from
 * requester.loadTab to onTabLoaded and then applyTabData. applyTabData validates each compilation
 * and maps it through the first matching layout type. It then either binds one paged item to its
 * presenter or submits the items to the adapter. The selected tab is shared through
 * ExploreFilterViewModel. initView must run before any data request, because tabPosition is set
 * only there.
 */
package explore.tabs2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.userlist.UserListElementDelegate
import app.userlist.UserListView
import app.userlist.UserPageElement
import co.briroto.x.R
import javax.inject.Provider
import gallery.player.ExoPlayerController
import explore.horizontal.chats.ZenvoRixHorizontalDelegate
import app.playback.PlaybackScrollController
import ui.view.base.ViewHolderBase
import fj0.ChatsHorizontalDelegate
import chatlist.PagedChatListItem
import fj0.ChatsListDelegate
import app.navigation.ProfileRouter
import app.validation.CompositeDataValidator
import app.validation.DeeplinkValidator
import avatar.UserAvatarLoader
import app.explore.adapter.ZenvoRixListDelegate
import app.explore.ui.ZenvoRixPagedViewHolder
import app.explore.ui.ZenvoRixViewStateController
import subscription.adapter.CompositeAdapter
import app.presenter.ContentPresenter
import comments.formatting.CommentTextFormatter
import explore.content.ZenvoRixContentTileDelegate
import explore.content.PagedContentItem
import ui.offset.OffsetDecoration
import content.layouts.CalendarLayoutType
import content.layouts.CategoryLayoutType
import content.layouts.ChatHorizontalLayoutType
import content.layouts.ChatListLayoutType
import content.layouts.CommentListLayoutType
import content.layouts.ContentListLayoutType
import content.layouts.LayoutType
import content.layouts.TagListLayoutType
import content.layouts.UserListLayoutType
import app.explore.tabs.TabPresenter
import explore.ActiveTab
import app.explore.tabs2.ZenvoRixDividerDecoration
import deeplink.DeeplinkNavigator
import app.analytics4.AnalyticsEventSender
import app.explore.coordinator.ExploreNavigator
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.tails.ContentTailsDelegate
import app.explore.tails.PagedData
import app.explore.sections.FeedTransformer
import app.androidutil.DimensUtils
import app.navigation4.TagNavigator
import app.explore.ZenvoRixHorizontalListDelegate
import app.tabs.validation.TabIdValidator
import app.explore.tags.TagDelegateFactory
import app.explore.tags.TagListDelegate
import app.explore.tags.TagPage
import search.viewmodel.SearchViewModel
import explore.category.VerticalListDelegate
import messenger.chat.ChatOpenController

/**
 * Each Provider parameter is resolved with get() at the point of use, not when the controller is
 * constructed.
 */
class ExploreTabsController(
        private val fragment: Fragment,
        private val tabsDataProviderLazy: Provider<TabsProvider>,
        private val viewModelLazy: Provider<ExploreFilterViewModel>,
        private val searchViewModelLazy: Provider<SearchViewModel>,
        private val reportHelper: ZenvoRixViewStateController,
        private val validator: CompositeDataValidator,
        private val requester: TabPresenter,
        private val playerHolder: ExoPlayerController,
        private val diller: PlaybackScrollController,
        private val contentTailsNavigator: ExploreNavigator,
        private val userNavigator: ProfileRouter,
        private val userAvatarLoader: UserAvatarLoader,
        tracker: AnalyticsEventSender,
        private val textGrabber: RecentSearchSubmitter,
        deeplinkNavigator: DeeplinkNavigator,
        private val exploreCoordinator: TagNavigator,
        private val openChatInteraction: ChatOpenController,
        private val transformer: FeedTransformer,
        private val commentFormattingConverter: CommentTextFormatter
) : ContentPresenter() {

    /**
     * This is set in initView and cleared in releaseView. setupRecyclerView dereferences it with
     * !!, so it fails if the root view has no zenvoRixRootList.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * This comes from the arguments. It changes the validators, the retry behaviour and the item
     * decorations.
     */
    private var searchMode = false

    /**
     * These are rebuilt by createPresenters on every initView. releaseView recycles them and then
     * empties the list.
     */
    private val itemPresenters = mutableListOf<ZenvoRixPagedViewHolder<out PagedData<*>, *>>()

    /**
     * Order matters: applyTabData uses the first entry whose matches accepts a compilation, so an
     * earlier entry wins when two layout types match.
     */
    private val contentFilters: List<LayoutType> =
            listOf(
                    ContentListLayoutType(),
                    UserListLayoutType(),
                    ChatListLayoutType(),
                    TagListLayoutType(),
                    CommentListLayoutType(),
                    ChatHorizontalLayoutType(),
                    CalendarLayoutType(),
                    CategoryLayoutType()
            )

    /**
     * The value -1 means unset. initView requires a real value, which is then used as an index
     * into the provider's tabs list.
     */
    private var tabPosition: Int = -1

    /**
     * The adapter is built once per controller and reattached on each initView. It shows the items
     * that no paged presenter takes over.
     */
    private val adapter: CompositeAdapter = CompositeAdapter.Builder()
            .addDelegate(ZenvoRixContentTileDelegate(
                    playerHolder,
                    diller,
                    contentTailsNavigator,
                    tracker,
                    deeplinkNavigator,
                    searchViewModelLazy,
                    viewModelLazy,
                    textGrabber,
                    transformer
            ))
            .addDelegate(UserListElementDelegate(
                    deeplinkNavigator,
                    textGrabber,
                    userNavigator,
                    tracker,
                    userAvatarLoader
            ))
            .addDelegate(ChatsHorizontalDelegate(
                    exploreCoordinator,
                    deeplinkNavigator,
                    textGrabber,
                    openChatInteraction
            ))
            .addDelegate(ZenvoRixHorizontalDelegate(exploreCoordinator,
                    textGrabber,
                    tracker,
                    openChatInteraction
            ))
            .addDelegate(ZenvoRixHorizontalListDelegate(
                    exploreCoordinator,
                    tracker
            ))
            .addDelegate(TagDelegateFactory(
                    deeplinkNavigator,
                    exploreCoordinator,
                    textGrabber,
                    searchViewModelLazy
            ))
            .addDelegate(VerticalListDelegate(exploreCoordinator, tracker))
            .addDelegate(ZenvoRixListDelegate(
                    deeplinkNavigator,
                    commentFormattingConverter
            ))
            .build()

    /**
     * createPresenters passes only lazy tab-id lambdas, so tabs[tabPosition] is not read before
     * the require check below.
     */
    override fun ViewHolderBase.initView(args: Bundle) {
        val holder = this
        recyclerView = holder.view.findViewById(R.id.zenvoRixRootList)
        tabPosition = args.getInt(KEY_POSITION, -1)
        searchMode = args.getBoolean(KEY_SEARCH_MODE, false)
        createPresenters()
        setupRecyclerView(holder)

        requester.onStart()

        if (searchMode) {
            // Search mode changes which compilations pass the validate filter in applyTabData: the
            // deeplink check is dropped and a tab-id check is added.
            validator.removeValidatorsOf(DeeplinkValidator::class.java)
            validator.addValidator(TabIdValidator())
        }

        // The retry action reruns the search in search mode, or reloads the tab otherwise.
        reportHelper.setRetryListener { refreshOnResume() }

        // This must come before restoreTabData, because isCurrentTabSelected indexes tabs with
        // tabPosition.
        require(tabPosition != -1) { "Must be opened with valid tab position" }

        restoreTabData()
    }

    /**
     * Presenters are recycled before the requester stops. Setting the adapter to null detaches it
     * from the list before the reference is dropped.
     */
    override fun ViewHolderBase.releaseView() {
        // Every presenter gets onRecycled before the list is cleared.
        itemPresenters.forEach { it.onRecycled() }.also { itemPresenters.clear() }
        requester.onStop()
        reportHelper.release()
        requester.onHidden()
        recyclerView?.adapter = null
        recyclerView = null
    }

    /**
     * When the tab becomes visible, the requester is passed requestData as the loader. The flag is
     * true when the view model already holds a selected tab whose compilationList is non-null.
     * When the tab is hidden, only onHidden is called.
     */
    fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            val selectedTab = viewModelLazy.get().selectedTab
            requester.requestTabData(::requestData, selectedTab?.compilationList != null)
        } else {
            requester.onHidden()
        }
    }

    /**
     * Only the adapter's state is written to the bundle. The presenters and the selected tab are
     * not saved here.
     */
    fun saveState(outState: Bundle) {
        adapter.saveInstanceState(outState)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        adapter.restoreInstanceState(savedInstanceState)
    }

    /**
     * Each presenter receives its own lazy tab id, so the provider's tab list is read only when
     * that presenter first needs the id.
     */
    private fun createPresenters() {
        itemPresenters.clear()
        itemPresenters +=
                ContentTailsDelegate(
                        view.view,
                        playerHolder,
                        diller,
                        contentTailsNavigator,
                        textGrabber,
                        searchViewModelLazy,
                        fragment,
                        lazy { tabsDataProviderLazy.get().tabs[tabPosition].id },
                        viewModelLazy,
                        transformer
                )
        itemPresenters +=
                UserListView(
                        view.view,
                        textGrabber,
                        fragment,
                        lazy { tabsDataProviderLazy.get().tabs[tabPosition].id },
                        searchViewModelLazy,
                        viewModelLazy,
                        transformer,
                        userNavigator,
                        userAvatarLoader
                )
        itemPresenters +=
                ChatsListDelegate(
                        view.view,
                        textGrabber,
                        openChatInteraction,
                        fragment,
                        lazy { tabsDataProviderLazy.get().tabs[tabPosition].id },
                        searchViewModelLazy,
                        viewModelLazy,
                        transformer
                )
        itemPresenters +=
                TagListDelegate(
                        view.view,
                        textGrabber,
                        exploreCoordinator,
                        fragment,
                        lazy { tabsDataProviderLazy.get().tabs[tabPosition].id },
                        searchViewModelLazy,
                        viewModelLazy,
                        transformer
                )
    }

    /**
     * This is true when the provider's current tab state has the same id as the tab at this
     * controller's position.
     */
    private fun isCurrentTabSelected() =
            tabsDataProviderLazy.get().tabState?.id == tabsDataProviderLazy.get().tabs[tabPosition].id

    /**
     * The result arrives in onTabLoaded, which shows the content and applies the tab.
     */
    private fun requestData() {
        requester.loadTab(tabId = tabsDataProviderLazy.get().tabs[tabPosition].id,
                tabPosition = tabPosition,
                callback = ::onTabLoaded)
    }

    private fun onTabLoaded(tab: ActiveTab) {
        reportHelper.showContent()
        applyTabData(tab)
    }

    /**
     * In search mode the retry goes through the search view model, by assigning its searchText its
     * own value, instead of loading the tab directly.
     */
    private fun refreshOnResume() {
        if (searchMode) {
            searchViewModelLazy.get().searchText = searchViewModelLazy.get().searchText
        } else {
            requestData()
        }
    }

    /**
     * The view model's selectedTab takes priority. Only when it is null, and this tab is the
     * provider's current one, is the provider's tabState copied in. With no data from either
     * source, nothing is shown until a load completes.
     */
    private fun restoreTabData() {
        if (viewModelLazy.get().selectedTab == null && isCurrentTabSelected()) {
            viewModelLazy.get().selectedTab = tabsDataProviderLazy.get().tabState
        }
        val tabData = viewModelLazy.get().selectedTab
        if (tabData != null) {
            reportHelper.showContent()
            applyTabData(tabData)
        }
    }

    /**
     * For example, if three compilations map to three items and one of them is a paged type, the
     * adapter receives the other two. If both of two items are paged, only the first is bound and
     * the second is not shown.
     */
    private fun applyTabData(tabData: ActiveTab) {
        // Filtering by matches first guarantees that the later first() call always finds a layout
        // type.
        val compilationList = tabData.compilationList
                .filter(validator::validate)
                .filter { compilation -> contentFilters.any { it.matches(compilation.value.type, compilation.layout) } }
                .map { compilation ->
                    contentFilters
                            .first { it.matches(compilation.value.type, compilation.layout) }
                            .createItem(compilation.value, compilation.layout)
                }
        // An item is paged when any presenter's canHandle accepts it.
        val pagedItems = compilationList.filter { uiElement -> itemPresenters.any { it.canHandle(uiElement) } }

        // The tab is stored even when nothing survives filtering. A later restoreTabData would
        // then show the empty state again.
        viewModelLazy.get().selectedTab = tabData

        // An empty result shows the empty state and leaves the adapter's list as it was.
        if (compilationList.isEmpty()) {
            reportHelper.showEmptyState()
            return
        }
        // When every item has a paged presenter, that presenter shows the content instead of the adapter
        if (pagedItems.isNotEmpty() && compilationList.size == pagedItems.size) {
            val uiElement = pagedItems.first()
            itemPresenters.first { it.canHandle(uiElement) }.also {
                // Only these four item types are bound through the unchecked cast to PagedData.
                if (uiElement is UserPageElement || uiElement is PagedChatListItem || uiElement is TagPage || uiElement is PagedContentItem) {
                    @Suppress("UNCHECKED_CAST")
                    (it as ZenvoRixPagedViewHolder<PagedData<*>, *>).bind(uiElement as PagedData<*>)
                } else {
                    // Any other item type throws IllegalStateException.
                    error("Paging not release for item ${uiElement.id()}")
                }
            }
        } else {
            // The set difference removes the paged items, so the adapter receives only the items
            // without a presenter.
            adapter.submitList(compilationList - pagedItems.toSet())
        }
    }

    /**
     * In search mode, the tab at position 0 gets a divider and other search tabs get no
     * decoration. Outside search mode, a 24dp top offset is added.
     */
    private fun setupRecyclerView(holder: ViewHolderBase) {
        reportHelper.bindViews(holder.view)
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(holder.view.context)
            adapter = this@ExploreTabsController.adapter
            if (searchMode && tabPosition == 0) {
                addItemDecoration(ZenvoRixDividerDecoration(context))
            } else if (!searchMode) {
                addItemDecoration(OffsetDecoration(top = DimensUtils.dpToPx(24)))
            }
        }
    }

    private companion object {
        const val KEY_POSITION = "KEY_POSITION"
        const val KEY_SEARCH_MODE = "KEY_SEARCH_MODE"
    }
}
