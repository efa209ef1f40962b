/*
 * Holds one factory method per screen, grouped by feature, and each returns a FragmentScreen
 * rather than a fragment. Every method goes through the private screen helper, which hands
 * FragmentScreen.create a key, the clearContainer flag and a creator lambda. The fragment and its
 * Bundle are made only when that lambda is run with a factory, so each run yields a fresh fragment
 * and a fresh Bundle, while the method's own arguments are captured when it is called. Argument
 * blocks are plain Bundle receivers, so the two shared ones, compilationArgs and banArgs, can be
 * passed as they are or run inside another block.
 */
package app.navigation3

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import mobi.garlavel.menu.MenuItem
import app.navigation2.FragmentScreen
import auth3.RegistrationType
import ban2.BanDuration
import banreason.BanReason
import co.milavia.auth.user.AuthUser
import co.telralio.torvenia.ui.platform.TorveNiaFragment
import mobi.garlavel.bans.moderator.BanDurationTypesFragment
import mobi.garlavel.bans.moderator.BanReasonFragment
import mobi.garlavel.bans.moderator.BanUserFragment
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.explore2.ui.element.chats.common.compilation.ZenvoRixChatCompilationFragment
import mobi.garlavel.explore2.ui.element.content.fragment.content.NewZenvoRixGalleryFragment
import mobi.garlavel.explore2.ui.element.content.fragment.content.ZenvoRixGalleryParameters
import mobi.garlavel.explore2.ui.element.content.fragment.content.NewZenvoRixSearchGalleryFragment
import mobi.garlavel.explore2.ui.element.content.fragment.content.ZenvoRixSearchGalleryParameters
import mobi.garlavel.explore2.ui.element.content.fragment.grid.ZenvoRixCompilationParameters
import mobi.garlavel.explore2.ui.element.content.fragment.grid.ZenvoRixGridFragment
import mobi.garlavel.explore2.ui.element.tags.fragment.content.NewZenvoRixTagGalleryFragment
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment
import mobi.garlavel.explore2.ui.element.user.compilation.ZenvoRixUsersCompilationFragment
import mobi.garlavel.explore2.ui.fragment.main.ZenvoRixFragment
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.gallery.items.elements.phone.PhoneConfirmationFragment
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.gallery_new.NewMySmilesGalleryFragment
import mobi.garlavel.gallery_new.NewUserFeaturedGalleryFragment
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import mobi.garlavel.gallery_new.NewZenmeLinGalleryFragment
import mobi.garlavel.gallery_new.comments.NewCommentsGalleryFragment
import mobi.garlavel.gallery_new.explore.tag.NewTagGalleryFragment
import mobi.garlavel.gallery_new.map.NewGeoFeedFragment
import mobi.garlavel.gallery_new.profile.NewViewedGalleryFragment
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment
import mobi.garlavel.map.GarlaVelMapFragment
import mobi.garlavel.map.intro.MapsGeoStubFragment
import mobi.garlavel.map.intro.MapsIntroFragment
import mobi.garlavel.map.requests.GeoRequestsFragment
import mobi.garlavel.messenger2.media.previewimage.ChatPreviewImageFragment
import mobi.garlavel.messenger2.media.previewvideo.ChatPreviewVideoFragment
import mobi.garlavel.messenger2.media.viewimage.ChatViewImageFragment
import mobi.garlavel.messenger2.media.viewvideo.ChatViewVideoFragment
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.ui.ban.ChatBlockedFragment
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.adminpicker.ChatAdminPickerFragment
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment
import mobi.garlavel.messenger2.ui.chatsettings.cover_viewer.CoverViewerFragment
import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment
import mobi.garlavel.messenger2.ui.createchat.group.chatlink.CreateChatLinkFragment
import mobi.garlavel.messenger2.ui.createchat.group.creategroup.CreateGroupChatFragment
import mobi.garlavel.messenger2.ui.createchat.group.usermanagement.ChatUserManagementFragment
import mobi.garlavel.messenger2.ui.invites.ChatInvitesFragment
import mobi.garlavel.messenger2.ui.openchats.OpenChatsFragment
import mobi.garlavel.model.UserInfo
import mobi.garlavel.mysmiles.MySmilesGridFragment
import mobi.garlavel.onboarding.classifier.UserClassifierFragment
import mobi.garlavel.onboarding.terms.TermsOfServiceOnboardingFragment
import mobi.garlavel.profile.ExploreStubFragment
import mobi.garlavel.profile.OtherProfileFragment
import mobi.garlavel.profile.OwnProfileFragment
import mobi.garlavel.profile.ProfileData
import mobi.garlavel.profile.ProfileLogoutFragment
import mobi.garlavel.profile.ProfileStubFragment
import mobi.garlavel.profile.featured.UserFeaturedGridFragment
import mobi.garlavel.profile.mycontent.ContentChooserGridFragment
import mobi.garlavel.profile.myactivity.MyActivityFeedFragment
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.profile.settings.common.privacy.blockedlist.BlockedListFragment
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.User
import mobi.garlavel.social.auth.home.ab.NewAuthHomeFragment
import mobi.garlavel.social.auth.home.social.SocialAuthHomeFragment
import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView
import mobi.garlavel.social.auth.register.social.SocialFragmentRegisterView
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.editing.StudioEditingFragment
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.importing.StudioImportFragment
import mobi.garlavel.studio.main.model.StudioMediaContent
import mobi.garlavel.studio.tags.StudioTagsFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import mobi.garlavel.studio.textpost.ui.tellara.platform.TellaRaFragment
import mobi.garlavel.userlists.NewRepublishersUserListFragment
import mobi.garlavel.userlists.NewSmilersUserListFragment
import mobi.garlavel.userlists.NewSubscribersUserListFragment
import mobi.garlavel.userlists.NewSubscriptionsUserListFragment

/**
 * The screens the app's routers open. Each one has the activity's FragmentFactory build its fragment
 * by class (so fragments with injected constructors are built the way the factory knows), then hands
 * it its arguments under the keys that the fragment or its presenter reads. Screen keys default to
 * the fragment's short class name, which is what the presenters' back-to-screen commands name.
 */
object FragmentScreens {

    // Argument keys shared by several screens, as the fragments and presenters read them.
    private const val ARG_CHAT = "PARAM_CHAT"
    /**
     * Written only by chatScreen, which also writes ARG_CHAT_TITLE; coverViewerScreen writes the
     * title key too.
     */
    private const val ARG_CHAT_NAME = "PARAM_CHAT_NAME"
    private const val ARG_CHAT_TITLE = "PARAM_CHAT_TITLE"
    /**
     * Set by chatUserManagementScreen, createGroupChatScreen and createChatLinkScreen.
     */
    private const val ARG_IS_OPEN_CHAT = "ARG_IS_OPEN_CHAT"
    /**
     * Written only by collectiveScreen; featuredScreen takes its initial-content key from
     * NewFeaturedFragment instead.
     */
    private const val ARG_INITIAL_CONTENT_ID = "mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"
    /**
     * The Parcelable stored here differs by screen: TagParams for the tag screens, and
     * ZenvoRixCompilationParameters, ZenvoRixGalleryParameters or ZenvoRixSearchGalleryParameters
     * for the explore ones. A reader must know which type its own fragment was given.
     */
    private const val ARG_EXPLORE_ITEM_PARAMS = "ExploreItemParams"
    /**
     * Both TorveNiaFragment screens write it; delegatedScreen always stores the literal
     * onboarding, while delegatedWithArgScreen stores what its caller passes.
     */
    private const val ARG_OPENED_FROM = "opened_from"
    /**
     * Written by the profile and follower-list screens. The user galleries put their uid under
     * NewUserGalleryFragment.ARG_USER_ID and use only the nick key from here.
     */
    private const val ARG_UID = "uid"
    private const val ARG_NICK = "nick"
    /**
     * Written by featuredScreen, collectiveScreen and subscriptionsScreen.
     */
    private const val ARG_FORCE_REFRESH = "ARG_FORCE_REFRESH"
    private const val ARG_RESTART = "intent.restart_fragment"
    /**
     * Written by chatScreen, createGroupChatScreen, openChatsScreen and studioEditingScreen.
     */
    private const val ARG_REPLACE = "ARG_REPLACE"
    /**
     * This key and the next two are written only through compilationArgs.
     */
    private const val ARG_COMPILATION_ID = "ARG_COMPILATION_ID"
    private const val ARG_TITLE = "ARG_TITLE"
    private const val ARG_SHARE_URL = "ARG_SHARE_URL"
    /**
     * Written only by commentsGalleryScreen.
     */
    private const val ARG_CONTENT_ID = "ARG_CONTENT_ID"
    /**
     * The count handed to the subscribers and subscriptions lists.
     */
    private const val ARG_USER_COUNT = "ARG_USER_COUNT"
    /**
     * The content whose republishers or smilers are listed.
     */
    private const val ARG_CONTENT = "PARAM_CONTENT"
    /**
     * Written by socialRegisterScreen and logoutScreen. socialLoginScreen stores its auth system
     * under a longer literal key instead.
     */
    private const val ARG_AUTH_SYSTEM = "ARG_AUTH_SYSTEM"
    /**
     * The ban screens pass these keys along the reason, duration and ban steps; see banArgs.
     */
    private const val BAN_USER_ID = "BanFragment.GARLAVEL_USER_ID"
    private const val BAN_CONTENT = "BanFragment.GARLAVEL_CONTENT"
    private const val BAN_COMMENT = "BanFragment.GARLAVEL_COMMENT"
    private const val BAN_REASON = "BanUserFragment.BAN_REASON"
    private const val BAN_DURATION = "BanUserFragment.BAN_DURATION"
    /**
     * Written only by studioImportScreen.
     */
    private const val STUDIO_MEDIA = "mobi.garlavel.studio.v2.importing.StudioImportFragment.IMPORT_MEDIA_KEY"
    private const val STUDIO_URI = "StudioContainerFragment.URI"
    private const val STUDIO_MIME = "StudioContainerFragment.MIME_TYPE"
    private const val STUDIO_TEXT = "StudioContainerFragment.TEXT"
    private const val STUDIO_CONTENT_ID = "StudioContainerFragment.CONTENT_ID"
    private const val STUDIO_CONTENT_URL = "StudioContainerFragment.CONTENT_URL"
    /**
     * Its value selects the container's start mode: share from newSharedContentScreen, text from
     * shareTextScreen, meme from previewScreen. studioScreen writes no start key at all.
     */
    private const val STUDIO_START = "StudioContainerFragment.START"

    /**
     * The reified type parameter lets each screen name its fragment by type alone. The class and
     * its name are then read at run time both for the default key and for the factory's
     * instantiate call.
     */
    private inline fun <reified F : Fragment> screen(
        key: String? = null,
        clearContainer: Boolean = true,
        noinline args: (Bundle.() -> Unit)? = null,
    ): FragmentScreen = FragmentScreen.create(key ?: F::class.java.simpleName, clearContainer) { factory ->
        val fragment = factory.instantiate(F::class.java.classLoader!!, F::class.java.name)
        // With no block, the fragment's arguments are left untouched, so screens such as
        // chatListScreen get a fragment with no Bundle at all rather than an empty one.
        if (args != null) {
            // The block runs in written order on the new Bundle, so a later put under a key
            // replaces an earlier one; profileStubScreen and banUserScreen depend on that order.
            fragment.arguments = Bundle().apply(args)
        }
        // The fragment goes back to FragmentScreen, which decides when to call this lambda again.
        fragment
    }

    // --- main menu tabs ---

    fun featuredScreen(
        forceRefresh: Boolean,
        restartFragment: Boolean,
        contentId: String?,
        intentInfo: MonoGalleryIntentInfo?,
    ) = screen<NewFeaturedFragment> {
        // Null contentId or intentInfo are stored as null entries under their keys, not left out,
        // so containsKey still returns true for them.
        putBoolean(ARG_FORCE_REFRESH, forceRefresh)
        putBoolean(ARG_RESTART, restartFragment)
        putString(NewFeaturedFragment.ARG_INITIAL_CONTENT_ID, contentId)
        putParcelable("ARG_INTENT_INFO_FEATURED", intentInfo)
    }

    fun collectiveScreen(forceRefresh: Boolean, contentId: String?) = screen<NewCollectiveFragment> {
        putBoolean(ARG_FORCE_REFRESH, forceRefresh)
        putString(ARG_INITIAL_CONTENT_ID, contentId)
    }

    fun subscriptionsScreen(forceRefresh: Boolean) = screen<NewSubscriptionsFragment> {
        putBoolean(ARG_FORCE_REFRESH, forceRefresh)
    }

    /** The studio as the own profile's add-post button opens it (the profile menu counts it as a studio screen). */
    fun subscriptionScreen() = studioScreen()

    /**
     * The feed is a Parcelable stored under a key used by no other screen here.
     */
    fun zenmeLinScreen(feed: ZenmeLin) = screen<NewZenmeLinGalleryFragment> {
        putParcelable("intent.start_data", feed)
    }

    fun zenvoRixScreen() = screen<ZenvoRixFragment>()

    fun exploreStubScreen() = screen<ExploreStubFragment>()

    /** What a signed-out user sees in place of [item]'s tab; [extras] travel along to the stub. */
    fun profileStubScreen(item: MenuItem, extras: Bundle? = null) = screen<ProfileStubFragment> {
        // The extras are copied first and MENU_TO_BE_BACK after, so an extras entry under that
        // same key is replaced by item.
        if (extras != null) putAll(extras)
        putSerializable("MENU_TO_BE_BACK", item)
    }

    /** The games tab, told where it was opened from. */
    fun delegatedWithArgScreen(openedFrom: String) = screen<TorveNiaFragment> {
        // This screen and delegatedScreen build the same fragment with the same default key, the
        // simple class name TorveNiaFragment, and differ only in the opened-from value.
        putString(ARG_OPENED_FROM, openedFrom)
    }

    fun chatListScreen() = screen<NewChatListFragment>()

    fun blockedChatScreen() = screen<ChatBlockedFragment>()

    fun myActivityFeedScreen() = screen<MyActivityFeedFragment>()

    fun mapsIntroScreen() = screen<MapsIntroFragment>()

    fun mapsGeoStubScreen() = screen<MapsGeoStubFragment>()

    fun mapScreen(showRequestsOnStart: Boolean) = screen<GarlaVelMapFragment> {
        putBoolean("PARAM_SHOW_REQUESTS_ON_START", showRequestsOnStart)
    }

    /**
     * Identical to studioScreen: same fragment, same key, no arguments.
     */
    fun addMemeScreen() = studioScreen()

    // --- profiles ---

    fun ownProfileScreen(profile: ProfileData, inMenu: Boolean, openNews: Boolean) =
        ownProfileScreen(profile.uid, profile.nick, inMenu, openNews)

    /**
     * Both public overloads reduce their source to uid and nick and funnel into the private
     * builder below.
     */
    fun ownProfileScreen(userInfo: UserInfo, inMenu: Boolean, openNews: Boolean) =
        ownProfileScreen(userInfo.uid, userInfo.nick, inMenu, openNews)

    /**
     * Takes a nullable uid and nick, so a null value from either source is stored as a null entry.
     */
    private fun ownProfileScreen(uid: String?, nick: String?, inMenu: Boolean, openNews: Boolean) =
        screen<OwnProfileFragment> {
            putString(ARG_UID, uid)
            putString(ARG_NICK, nick)
            // The two flags are stored under keys that only this screen writes.
            putBoolean("profile.OwnProfileFragment.inmenu", inMenu)
            putBoolean("profile.OwnProfileFragment.isNeedToOpenNews", openNews)
        }

    fun otherProfileScreen(profile: ProfileData) = screen<OtherProfileFragment> {
        putString(ARG_UID, profile.uid)
        putString(ARG_NICK, profile.nick)
    }

    /** A profile known only by its nick: the fragment resolves the user itself. */
    fun otherProfileByNickScreen(nick: String) = screen<OtherProfileFragment> {
        // No uid entry is written at all, unlike otherProfileScreen, which always writes one.
        putString(ARG_NICK, nick)
    }

    /** A user tapped in a chat's operators or the blocked users list: that user's profile, as a profile link opens it. */
    fun profileEditorScreen(profile: User) = screen<OtherProfileFragment> {
        // User.id is stored under the same uid key that ProfileData.uid goes to, so the fragment
        // reads both sources alike.
        putString(ARG_UID, profile.id)
        putString(ARG_NICK, profile.nick)
    }

    fun blockedListScreen() = screen<BlockedListFragment>()

    fun mySmilesGridScreen() = screen<MySmilesGridFragment>()

    fun mySmilesGalleryScreen() = screen<NewMySmilesGalleryFragment>()

    fun viewedGalleryScreen() = screen<NewViewedGalleryFragment>()

    fun userGalleryScreen(uid: String, nick: String) = screen<NewUserGalleryFragment> {
        putString(NewUserGalleryFragment.ARG_USER_ID, uid)
        putString(ARG_NICK, nick)
    }

    fun userFeaturedGalleryScreen(uid: String, nick: String) = screen<NewUserFeaturedGalleryFragment> {
        putString(NewUserGalleryFragment.ARG_USER_ID, uid)
        putString(ARG_NICK, nick)
    }

    /**
     * The grid reads its own two keys, not the shared uid and nick keys used by the galleries
     * above.
     */
    fun userFeaturedGridScreen(uid: String, nick: String) = screen<UserFeaturedGridFragment> {
        putString("UserFeaturedGridFragment.USER_ID", uid)
        putString("UserFeaturedGridFragment.USER_NICK", nick)
    }

    fun contentChooserScreen() = screen<ContentChooserGridFragment>()

    fun phoneConfirmationScreen(phoneNumber: String) = screen<PhoneConfirmationFragment> {
        // The number is stored as a String under a literal key.
        putString("phoneNumber", phoneNumber)
    }

    // --- user lists ---

    fun subscribersListScreen(uid: String, subscribersCount: Int) = screen<NewSubscribersUserListFragment> {
        putString(ARG_UID, uid)
        // The count is passed as an Int next to the uid, so the list can show it without waiting
        // for a load.
        putInt(ARG_USER_COUNT, subscribersCount)
    }

    fun subscriptionsUserListScreen(uid: String, subscriptionsCount: Int) =
        screen<NewSubscriptionsUserListFragment> {
            putString(ARG_UID, uid)
            putInt(ARG_USER_COUNT, subscriptionsCount)
        }

    fun republishersScreen(content: GarlaVel) = screen<NewRepublishersUserListFragment> {
        // The whole content object travels as a Parcelable, not just its id.
        putParcelable(ARG_CONTENT, content)
    }

    fun smilersListScreen(content: GarlaVel) = screen<NewSmilersUserListFragment> {
        putParcelable(ARG_CONTENT, content)
    }

    // --- galleries ---

    fun monoGalleryScreen(intentInfo: MonoGalleryIntentInfo) = screen<NewMonoGalleryFragment> {
        putParcelable(NewMonoGalleryFragment.ARG_INTENT_INFO, intentInfo)
    }

    /**
     * All ids travel together in one String under a single key.
     */
    fun geoFeedScreen(contentIds: String) = screen<NewGeoFeedFragment> {
        putString("mobi.garlavel.map.gallery.GeoFeedFragment.CONTENT_IDS", contentIds)
    }

    fun geoRequestsScreen(fromProfile: Boolean) = screen<GeoRequestsFragment> {
        putBoolean("ARG_FROM_PROFILE", fromProfile)
    }

    fun commentsGalleryScreen(contentId: String?, targetContentId: String, commentId: String?) =
        screen<NewCommentsGalleryFragment> {
            // contentId and commentId may be null and are then stored as null entries;
            // targetContentId is always set.
            putString(ARG_CONTENT_ID, contentId)
            putString("ARG_TARGET_CONTENT_ID", targetContentId)
            putString("ARG_COMMENT_ID", commentId)
        }

    // --- explore and tags ---

    fun tagGalleryScreen(params: TagParams) = screen<NewTagGalleryFragment> {
        putParcelable(ARG_EXPLORE_ITEM_PARAMS, params)
    }

    /** A tag link's grid: explore's tag feed, as explore's search opens it. */
    fun tagGridScreen(params: TagParams) = screen<ZenvoRixTagGridFragment> {
        // Builds the same fragment as exploreTagGridScreen below, with the same key and the same
        // argument.
        putParcelable(ARG_EXPLORE_ITEM_PARAMS, params)
    }

    fun exploreTagGalleryScreen(params: TagParams) = screen<NewZenvoRixTagGalleryFragment> {
        putParcelable(ARG_EXPLORE_ITEM_PARAMS, params)
    }

    fun exploreTagGridScreen(params: TagParams) = screen<ZenvoRixTagGridFragment> {
        // Same fragment, key and argument as tagGridScreen, so a back-to command by that key
        // matches a screen opened by either method.
        putParcelable(ARG_EXPLORE_ITEM_PARAMS, params)
    }

    fun exploreCompilationGridScreen(id: String, title: String?, shareUrl: String?) = screen<ZenvoRixGridFragment> {
        // The three values travel wrapped in one parameters parcel. The users and chat
        // compilations below get them as three separate keys through compilationArgs.
        putParcelable(ARG_EXPLORE_ITEM_PARAMS, ZenvoRixCompilationParameters(id, title, shareUrl))
    }

    fun exploreUsersCompilationScreen(compilationId: String, title: String?, shareUrl: String?) =
        screen<ZenvoRixUsersCompilationFragment>(args = compilationArgs(compilationId, title, shareUrl))

    fun chatCompilationScreen(compilationId: String, title: String?, shareUrl: String?) =
        screen<ZenvoRixChatCompilationFragment>(args = compilationArgs(compilationId, title, shareUrl))

    /**
     * Returns the block itself, not a Bundle; its puts run only when a screen's creator lambda
     * runs it on that run's new Bundle.
     */
    private fun compilationArgs(id: String, title: String?, shareUrl: String?): Bundle.() -> Unit = {
        putString(ARG_COMPILATION_ID, id)
        putString(ARG_TITLE, title)
        putString(ARG_SHARE_URL, shareUrl)
    }

    fun exploreGalleryScreen(compilationId: String, contentId: String, title: String, isOpenByOffer: Boolean) =
        screen<NewZenvoRixGalleryFragment> {
            // The four values travel inside one ZenvoRixGalleryParameters parcel under the shared
            // explore key.
            putParcelable(ARG_EXPLORE_ITEM_PARAMS, ZenvoRixGalleryParameters(compilationId, contentId, title, isOpenByOffer))
        }

    fun exploreSearchGalleryScreen(
        tabId: Int,
        query: String,
        title: String,
        contentId: String,
        contentType: String?,
        sort: String?,
    ) = screen<NewZenvoRixSearchGalleryFragment> {
        // The six search values travel inside one ZenvoRixSearchGalleryParameters parcel; the
        // nullable contentType and sort go in as they are.
        putParcelable(ARG_EXPLORE_ITEM_PARAMS, ZenvoRixSearchGalleryParameters(tabId, query, title, contentId, contentType, sort))
    }

    // --- chats ---

    fun chatScreen(chat: Chat?, chatName: String?, chatTitle: String?, replace: Boolean) =
        screen<ChatScreenFragment> {
            // A null chat is stored as a null entry, so the name and title below are then all the
            // fragment gets to find the chat by.
            putParcelable(ARG_CHAT, chat)
            putString(ARG_CHAT_NAME, chatName)
            putString(ARG_CHAT_TITLE, chatTitle)
            putBoolean(ARG_REPLACE, replace)
        }

    /**
     * The chat settings, members, operators and admin picker screens each take the same chat under
     * the same key.
     */
    fun chatSettingsScreen(chat: Chat) = screen<ChatSettingsFragment> { putParcelable(ARG_CHAT, chat) }

    fun chatMembersScreen(chat: Chat) = screen<ChatMembersFragment> { putParcelable(ARG_CHAT, chat) }

    fun chatOperatorsScreen(chat: Chat) = screen<ChatOperatorsFragment> { putParcelable(ARG_CHAT, chat) }

    fun chatAdminPickerScreen(chat: Chat) = screen<ChatAdminPickerFragment> { putParcelable(ARG_CHAT, chat) }

    /** Added over the group editor, so that its presenter keeps the title until the chat is made. */
    fun chatUserManagementScreen(chat: Chat?, isOpenChat: Boolean, isAddingOperators: Boolean) =
        screen<ChatUserManagementFragment>(clearContainer = false) {
            // A null chat is stored as a null entry. The adding-operators flag uses a key that
            // only this screen writes.
            putParcelable(ARG_CHAT, chat)
            putBoolean(ARG_IS_OPEN_CHAT, isOpenChat)
            putBoolean("ARG_IS_ADDING_OPERATORS", isAddingOperators)
        }

    fun createGroupChatScreen(isOpenChat: Boolean, replace: Boolean, isFromExplore: Boolean, chat: Chat?) =
        screen<CreateGroupChatFragment> {
            // The chat, when given, is stored after the three flags; the from-explore flag uses a
            // key that only this screen writes.
            putBoolean(ARG_IS_OPEN_CHAT, isOpenChat)
            putBoolean(ARG_REPLACE, replace)
            putBoolean("ARG_IS_FROM_EXPLORE", isFromExplore)
            putParcelable(ARG_CHAT, chat)
        }

    /**
     * Like chatUserManagementScreen, this screen passes clearContainer false to
     * FragmentScreen.create.
     */
    fun createChatLinkScreen(isOpenChat: Boolean) = screen<CreateChatLinkFragment>(clearContainer = false) {
        putBoolean(ARG_IS_OPEN_CHAT, isOpenChat)
    }

    fun createChatScreen() = screen<CreateChatFragment>()

    fun openChatsScreen(replace: Boolean) = screen<OpenChatsFragment> { putBoolean(ARG_REPLACE, replace) }

    fun chatInvitesScreen() = screen<ChatInvitesFragment>()

    /** The chat list reached from outside the menu (a link or another screen), not as a tab. */
    fun externalScreen() = screen<NewChatListFragment>(key = "external:" + NewChatListFragment::class.java.name)

    fun coverViewerScreen(coverUrl: String?, chatTitle: String, chatType: Int) = screen<CoverViewerFragment> {
        // The cover URL may be null, while the title and the Int chat type are always written.
        putString("PARAM_COVER_URL", coverUrl)
        putString(ARG_CHAT_TITLE, chatTitle)
        putInt("PARAM_CHAT_TYPE", chatType)
    }

    /**
     * The preview and the viewer of an image write the same key with the same Uri and differ only
     * in the fragment built.
     */
    fun chatPreviewImageScreen(uri: Uri) = screen<ChatPreviewImageFragment> {
        putParcelable("PARAM_IMAGE_URI", uri)
    }

    fun chatViewImageScreen(uri: Uri) = screen<ChatViewImageFragment> {
        putParcelable("PARAM_IMAGE_URI", uri)
    }

    /** A picked video before it is sent: local, with the send button. */
    fun chatPreviewVideoScreen(uri: Uri) = screen<ChatPreviewVideoFragment> {
        // Always stores true for both local-file and show-send, whatever the Uri points to.
        putParcelable("PARAM_VIDEO_URI", uri)
        putBoolean("PARAM_IS_LOCAL_FILE", true)
        putBoolean("PARAM_SHOW_SEND", true)
    }

    /** A video from the chat: watched only, no send button. */
    fun chatViewVideoScreen(uri: Uri, isLocal: Boolean) = screen<ChatViewVideoFragment> {
        // The caller decides whether the file is local; show-send is always stored as false.
        putParcelable("PARAM_VIDEO_URI", uri)
        putBoolean("PARAM_IS_LOCAL_FILE", isLocal)
        putBoolean("PARAM_SHOW_SEND", false)
    }

    // --- moderation ---

    fun banReasonCommentScreen(userId: String, comment: Comment) = screen<BanReasonFragment> {
        // Only the comment key is written here, so BAN_CONTENT is absent from this Bundle, not
        // null.
        putString(BAN_USER_ID, userId)
        putParcelable(BAN_COMMENT, comment)
    }

    fun banReasonContentScreen(userId: String, content: GarlaVel) = screen<BanReasonFragment> {
        // Only the content key is written, so BAN_COMMENT is absent from this Bundle.
        putString(BAN_USER_ID, userId)
        putParcelable(BAN_CONTENT, content)
    }

    fun banDurationTypesScreen(reason: BanReason, userId: String, comment: Comment?, content: GarlaVel?) =
        screen<BanDurationTypesFragment>(args = banArgs(reason, userId, comment, content))

    fun banUserScreen(reason: BanReason, type: BanDuration, userId: String, comment: Comment?, content: GarlaVel?) =
        screen<BanUserFragment> {
            // banArgs returns a Bundle receiver block; invoking it with () inside this block
            // applies it to this same Bundle, so the ban keys go in first and BAN_DURATION after.
            banArgs(reason, userId, comment, content)()
            putSerializable(BAN_DURATION, type)
        }

    private fun banArgs(reason: BanReason, userId: String, comment: Comment?, content: GarlaVel?): Bundle.() -> Unit = {
        putSerializable(BAN_REASON, reason)
        putString(BAN_USER_ID, userId)
        putParcelable(BAN_COMMENT, comment)
        putParcelable(BAN_CONTENT, content)
    }

    // --- sign-in and onboarding ---

    /**
     * The email and social pages are added over the auth home, whose view (and the result presenter bound to it) stays,
     * so that a sign-in on them ends the auth screen.
     */
    fun newAuthHomeScreen() = screen<NewAuthHomeFragment>(clearContainer = false)

    /**
     * Uses the default clearContainer of true, unlike newAuthHomeScreen and the social login and
     * register pages.
     */
    fun socialAuthHomeScreen() = screen<SocialAuthHomeFragment>()

    fun socialLoginScreen(authSystem: RegistrationType, isSocialButtonWasPressed: Boolean) =
        screen<SocialFragmentLoginView>(clearContainer = false) {
            // The auth system is stored under a long literal key, not ARG_AUTH_SYSTEM, which the
            // register and logout screens use.
            putSerializable("mobi.garlavel.social.auth.login.social.SocialFragmentLoginView.AUTH_SYSTEM_ARG", authSystem)
            putBoolean(SocialFragmentLoginView.AUTH_BUTTON_WAS_CLICKED, isSocialButtonWasPressed)
        }

    fun socialRegisterScreen(authSystem: RegistrationType, user: AuthUser) = screen<SocialFragmentRegisterView>(clearContainer = false) {
        putSerializable(ARG_AUTH_SYSTEM, authSystem)
        // The user is stored as a Parcelable next to the auth system.
        putParcelable("ARG_AUTH_USER", user)
    }

    fun logoutScreen(authSystem: RegistrationType) = screen<ProfileLogoutFragment> {
        putSerializable(ARG_AUTH_SYSTEM, authSystem)
    }

    fun termsOfServiceScreen() = screen<TermsOfServiceOnboardingFragment>()

    fun userClassifierScreen() = screen<UserClassifierFragment>()

    /** The onboarding step that hands over to the menu's games entry when it is done. */
    fun delegatedScreen() = screen<TorveNiaFragment> { putString(ARG_OPENED_FROM, "onboarding") }

    // --- studio ---

    fun studioScreen() = screen<StudioContainerFragment>()

    fun newSharedContentScreen(uri: Uri?) = screen<StudioContainerFragment> {
        // A null Uri is still written, as a null entry under STUDIO_URI.
        putString(STUDIO_START, "share")
        putParcelable(STUDIO_URI, uri)
    }

    fun shareTextScreen(uri: Uri?, mimeType: String, text: String?) = screen<StudioContainerFragment> {
        // The MIME type is always written, while the Uri and the text may be null entries.
        putString(STUDIO_START, "text")
        putParcelable(STUDIO_URI, uri)
        putString(STUDIO_MIME, mimeType)
        putString(STUDIO_TEXT, text)
    }

    fun previewScreen(contentId: String, mimeType: String?, contentUrl: String?) = screen<StudioContainerFragment> {
        // Opens an existing post by id, with a MIME type and URL that may each be null.
        putString(STUDIO_START, "meme")
        putString(STUDIO_CONTENT_ID, contentId)
        putString(STUDIO_MIME, mimeType)
        putString(STUDIO_CONTENT_URL, contentUrl)
    }

    fun studioImportScreen(content: StudioMediaContent) = screen<StudioImportFragment> {
        putParcelable(STUDIO_MEDIA, content)
    }

    fun studioEditingScreen(replace: Boolean, content: StudioMediaContent, boundaries: CropImageBoundaries?) =
        screen<StudioEditingFragment> {
            putBoolean(ARG_REPLACE, replace)
            // The media content and crop boundaries go under long literal keys; null boundaries
            // are stored as a null entry.
            putParcelable("mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY", content)
            putParcelable("mobi.garlavel.studio.v2.editing.StudioEditingFragment.BOUNDARIES", boundaries)
        }

    fun studioTagsScreen(tags: ArrayList<String>) = screen<StudioTagsFragment> {
        // The tags are stored as an ArrayList under a long literal key, so the list is passed in
        // that form.
        putStringArrayList("mobi.garlavel.studio.v2.publish.StudioPublishFragment.CONTENT_TAGS_KEY", tags)
    }

    fun obmeVanScreen(content: StudioMediaContent?) = screen<ObmeVanFragment> {
        // A null content is stored as a null entry.
        putParcelable("MEDIA_CONTENT_FOR_PUBLISH_KEY", content)
    }

    fun tellaRaScreen(info: ScheduleContentInfo?, time: Long) = screen<TellaRaFragment> {
        // A null info is stored as a null entry, and the time is always stored as a Long.
        putParcelable("mobi.garlavel.studio.TellaRaFragment.SCHEDULED_CONDENT_KEY", info)
        putLong("mobi.garlavel.studio.TellaRaFragment.CONTENT_TIME_KEY", time)
    }
}
