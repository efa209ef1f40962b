package app.di3

import dagger.Module
import dagger.Provides
import androidx.fragment.app.Fragment
import app.comments.NoOpCommentBinder
import app.comments.ThumbCommentBinder
import app.experiments2.ExperimentSettings
import app.thumb.ThumbMode
import comment.view.ShowViewBinder
import comment.view.ViewVisibilityBinder
import comments.list.CommentBindingCallbacks
import fragmentmodule.FragmentModuleProvider
import contentlist.ContentListTransformer
import grid.GridPagingHelper
import share.sheet.GalleryShareSheet
import share.sheet.LinkShareView
import app.profile.ProfileCoverController
import app.profile.ProfileHeader
import android.app.Activity
import analytics.NotificationSettingsAnalytics
import app.menu.criteria.SectionNamesCriterion
import app.menu3.RegionAvailability
import app.menu3.SettingsMenuHelper
import app.presenter.EmptyPresenter
import app.updateprompt.UpdatePopupCriterion
import dagger.Lazy
import forceupdate.ForceUpdateModule
import forceupdate.ForceUpdatePopupCriterion
import forceupdate.ForceUpdatePresenter
import javax.inject.Named
import popup.PopupQueuePresenter
import ui.view.base.ViewAttachable
import app.convert.KeyedMapper
import app.convert.TagsFeedMapper
import cache2.EntityCache
import dao.TagsFeedDao
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.data.entity.TagsFeedWithTags
import mobi.garlavel.rest.content.TagsFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import searchrepo.Repository
import androidx.fragment.app.FragmentManager
import app.abuse.PrivacyDialogManager
import app.chat.criteria.ExperimentEnabledCriterion
import app.geo.request.GeoCriterion
import app.geo.request.GeoDataRepository
import app.geo.request.LocationUploader
import maps.MapsPrefsCache
import privacysettings.CylaDorCriterion
import privacysettings.PrivacyLocationPresenter
import privacysettings.UserProfilePrivacyPresenter

/**
 * The module an activity component is extended with for one fragment (ActivityComponent.plus):
 * it holds the fragment and builds the fragment-bound pieces of the comment lists.
 */
@Module
class FragmentModule(private val fragment: Fragment) : FragmentModuleProvider {

    /** FragmentComponent hands this module out to code that is not injected. */
    @Provides
    fun provideFragmentModuleProvider(): FragmentModuleProvider = this

    /** The fragment itself, for the fragment-bound presenters and factories (AppUpdatesModule's menu badge). */
    @Provides
    fun provideFragment(): Fragment = fragment

    /** The trending-comments experiment decides whether a comment balloon shows its content's thumb. */
    @Provides
    fun createCyveRoMode(experimentSettings: ExperimentSettings): CommentBindingCallbacks =
        if (experimentSettings.cyveRo.comment_thumb_mode == ThumbMode.WITH_THUMB) {
            ThumbCommentBinder(fragment)
        } else {
            NoOpCommentBinder()
        }

    @Provides
    fun createEmptyViewState(): ViewVisibilityBinder = ShowViewBinder()

    /**
     * The profile stub's menu: the single-button menu with the new section names (as the toolbar
     * picks its section layout by the same criterion).
     */
    @Provides
    fun provideSettingsMenuHelper(
        activity: Activity,
        sectionNamesCriterion: SectionNamesCriterion,
        hideSettingsButtonCriterion: RegionAvailability,
        settingsAnalytics: NotificationSettingsAnalytics,
    ): SettingsMenuHelper = SettingsMenuHelper(
        activity, sectionNamesCriterion.isSectionNamesEnabled(), hideSettingsButtonCriterion, settingsAnalytics
    )

    /** The link share sheet (the support screen's share button), as the explore screens build it. */
    @Provides
    fun provideLinkShareView(sheet: GalleryShareSheet): LinkShareView = sheet

    /** A profile screen's header (cover, toolbar, title): the cover controller of the fragment it is made for. */
    @Provides
    fun provideProfileHeader(controller: ProfileCoverController): ProfileHeader = controller

    /** The grids' last merge step (GarlaVelMerger): the page as the backend ordered it, as the explore grids have it. */
    @Provides
    fun provideContentListTransformer(helper: GridPagingHelper): ContentListTransformer = helper

    /** The tag editor's suggestions (TagSuggestFragment): the tags the backend suggests for the typed text. */
    @Provides
    fun provideTagSuggestRepository(): Repository<TagsFeed> = object : Repository<TagsFeed> {
        override fun search(query: String): Observable<TagsFeed> =
            GarlaVelRestRequestRx.Tags.searchTags(query).map { it.data }.subscribeOn(Schedulers.io())
    }

    /** Their cache in the search session's database, a feed by query. */
    @Provides
    fun provideTagSuggestCache(dao: TagsFeedDao): EntityCache<*, TagsFeed> {
        val mapper = TagsFeedMapper()
        return EntityCache(object : KeyedMapper<TagsFeedWithTags?, TagsFeed?, String> {
            override fun toDomain(from: TagsFeedWithTags?) = mapper.toDomain(from)
            override fun toEntity(from: TagsFeed?, key: String) = mapper.toEntity(from, key)
        }, dao::insertTagsFeed, dao::getTagsFeedWithTags)
    }

    /**
     * A menu screen's popup (NewMenuFragment): AppUpdatesModule's update presenter, shown when the
     * update criteria let it, as the given menu components build it.
     */
    @Provides
    fun providePopupQueuePresenter(
        @Named("createAppUpdatesPresenter") popup: ViewAttachable,
        criterion: UpdatePopupCriterion,
    ): PopupQueuePresenter = PopupQueuePresenter(popup, criterion)

    /**
     * The privacy screen's presenter (PrivacyFragment): its status row opens the status dialog in the activity's
     * fragment manager, its location row is the location presenter's.
     */
    @Provides
    fun provideUserProfilePrivacyPresenter(
        activity: Activity,
        fragmentManager: FragmentManager,
        geoCriterion: GeoCriterion,
        geoSender: LocationUploader,
        geoRepository: GeoDataRepository,
        mapsPrefsCache: MapsPrefsCache,
        chatEnabledCriterion: ExperimentEnabledCriterion,
        cylaDorSettingCriterion: CylaDorCriterion,
    ): UserProfilePrivacyPresenter = UserProfilePrivacyPresenter(
        activity,
        PrivacyDialogManager(fragmentManager),
        PrivacyLocationPresenter(geoCriterion, geoSender, geoRepository, mapsPrefsCache),
        chatEnabledCriterion,
        cylaDorSettingCriterion,
    )

    /** The forced-update half of that presenter: ForceUpdateModule's pick for this fragment. */
    @Provides
    @Named("forceUpdatePresenter")
    fun provideForceUpdatePresenter(
        criterion: ForceUpdatePopupCriterion,
        presenter: Lazy<ForceUpdatePresenter>,
        emptyPresenter: Lazy<EmptyPresenter>,
    ): ViewAttachable = ForceUpdateModule().provideForceUpdatePresenter(fragment, criterion, presenter, emptyPresenter)
}