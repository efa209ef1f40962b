/*
 * Holds nullable references to the chat settings screen's views, found once at construction, and
 * exposes them through getters, click streams and setters that the settings presenters drive. Five
 * show*Layout methods choose which rows are visible for guest, member, operator, moderator and
 * owner roles. unbind nulls every reference. After that, the getters return null and every method
 * using !! throws.
 */
package app.chat.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.backend.ChatType
import com.jakewharton.rxbinding4.view.clicks
import app.chat.text.ChatTextUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.view.settings.SettingsItemLayout
import io.reactivex.rxjava3.core.Observable
import snackbar.SnackbarNotifier
import ui.view.base.ViewHolderBase
import views.ViewUtils.setViewsVisible

/**
 * findViewById returns null when the inflated layout lacks an id, so a missing view surfaces only
 * when a !! method is called, not at construction.
 */
class ChatSettingsViewHolder(view: View) : ViewHolderBase(view) {

    //region Members
    private var membersRow: View? = view.findViewById(R.id.viewMembers)

    private var titleView: TextView? = view.findViewById(R.id.tvViewProfile)
    private var leaveGroupView: TextView? = view.findViewById(R.id.tvLeaveGroup)
    private var messagesView: TextView? = view.findViewById(R.id.tvMessages)
    private var freezeHintView: TextView? = view.findViewById(R.id.tvFreezeHint)
    private var chatNameView: TextView? = view.findViewById(R.id.tvChatName)

    private var operatorsCountView: TextView? = view.findViewById(R.id.tvOperatorsCount)
    private var membersCountView: TextView? = view.findViewById(R.id.tvMembersCount)
    private var settingsDescriptionView: TextView? =
        view.findViewById(R.id.tvChatSettingsDescription)

    private var menuIcon: ImageView? = view.findViewById(R.id.menuSettings)

    private var notificationsItem: SettingsItemLayout? =
        view.findViewById(R.id.settingsItemNotifications)

    private var freezeChatItem: SettingsItemLayout? =
        view.findViewById(R.id.settingsItemFreezeChat)
    private var chatLinkItem: SettingsItemLayout? = view.findViewById(R.id.viewChatLink)
    private var operatorsRow: View? = view.findViewById(R.id.viewOperators)

    private var avatarContainer: View? = view.findViewById(R.id.avatarContainer)
    private var backIcon: ImageView? = view.findViewById(R.id.ivBack)
    private var chatAvatar: ImageView? = view.findViewById(R.id.ivChatAvatar)
    private var blockIndicator: ImageView? = view.findViewById(R.id.ivBlockIndicator)
    private var settingsContainer: View? = view.findViewById(R.id.containerSettings)
    private var verifiedIcon: ImageView? = view.findViewById(R.id.ivVerifiedUser)
    //endregion

    fun getSettingsContainer(): View? {
        return settingsContainer
    }

    fun getBlockIndicator(): ImageView? {
        return blockIndicator
    }

    fun getVerifiedIcon(): ImageView? {
        return verifiedIcon
    }

    fun getMenuIcon(): ImageView? {
        return menuIcon
    }

    fun getChatNameView(): TextView? {
        return chatNameView
    }

    fun getSettingsDescriptionView(): TextView? {
        return settingsDescriptionView
    }

    fun getLeaveGroupView(): TextView? {
        return leaveGroupView
    }

    /**
     * Each stream wraps the view held at call time through RxBinding's clicks, emitting Unit per
     * click, so it must be requested before unbind.
     */
    fun observeBackClicks(): Observable<Unit> = backIcon!!.clicks()

    fun observeAvatarClicks(): Observable<Unit> = avatarContainer!!.clicks()
    fun observeLeaveGroupClicks(): Observable<Unit> = leaveGroupView!!.clicks()

    fun observeChatLinkClicks(): Observable<Unit> = chatLinkItem!!.clicks()

    fun observeOperatorsClicks(): Observable<Unit> = operatorsRow!!.clicks()

    fun getViewProfileView(): TextView? {
        return titleView
    }

    fun getMembersView(): View? {
        return membersRow
    }

    fun observeViewProfileClicks(): Observable<Unit> = titleView!!.clicks()

    fun observeMembersClicks(): Observable<Unit> = membersRow!!.clicks()

    fun observeMenuClicks(): Observable<Unit> = menuIcon!!.clicks()

    fun observeFreezeClicks(): Observable<Unit> = freezeChatItem!!.clicks()

    fun observeNotificationsClicks(): Observable<Unit> = notificationsItem!!.clicks()

    fun setChatLink(link: String) {
        chatLinkItem!!.setBottomText(link)
    }

    fun setTitle(title: String?) {
        chatNameView!!.text = title
    }

    /**
     * Also forces the description visible; calling it after showGuestLayout or showMemberLayout,
     * which hide that view, shows it again, so call order decides the final state.
     */
    fun setDescription(text: String) {
        settingsDescriptionView!!.visibility = View.VISIBLE
        settingsDescriptionView!!.text = text
    }

    fun setFrozen(isFreezed: Boolean) {
        freezeChatItem!!.setSwitcherState(isFreezed)
    }

    fun setMembersCount(members: String) {
        membersCountView!!.text = members
    }

    /**
     * The switch means notifications on, so a muted chat turns it off.
     */
    fun setMuted(isMuted: Boolean) {
        notificationsItem!!.setSwitcherState(!isMuted)
    }

    /**
     * Renders the count as plain digits, e.g. 3 becomes "3".
     */
    fun setOperatorsCount(ops: Int) {
        operatorsCountView!!.text = ops.toString()
    }

    /**
     * Guests see only the chat link among the toggled views; operatorsRow and freezeHintView are
     * not touched and keep whatever visibility they had.
     */
    fun showGuestLayout() {
        setViewsVisible(
            false,
            settingsDescriptionView,
            titleView,
            membersRow,
            messagesView,
            notificationsItem,
            leaveGroupView,
            menuIcon,
            freezeChatItem
        )
        setViewsVisible(true, chatLinkItem)
    }

    /**
     * Same as the guest layout except that the link is hidden and the members row shown;
     * operatorsRow and freezeHintView again stay as they were.
     */
    fun showMemberLayout() {
        setViewsVisible(
            false,
            settingsDescriptionView,
            titleView,
            chatLinkItem,
            messagesView,
            notificationsItem,
            leaveGroupView,
            menuIcon,
            freezeChatItem
        )
        setViewsVisible(true, membersRow)
    }

    /**
     * Operators get description, link, messages, notifications and the leave row; member,
     * operator, menu and freeze controls are hidden.
     */
    fun showOperatorLayout() {
        setViewsVisible(
            true,
            settingsDescriptionView,
            chatLinkItem,
            messagesView,
            notificationsItem,
            leaveGroupView
        )
        setViewsVisible(
            false,
            membersRow,
            menuIcon,
            operatorsRow,
            titleView,
            freezeChatItem,
            freezeHintView
        )
    }

    /**
     * Differs from the operator layout only by showing operatorsRow.
     */
    fun showModeratorLayout() {
        setViewsVisible(
            true,
            settingsDescriptionView,
            operatorsRow,
            chatLinkItem,
            messagesView,
            notificationsItem,
            leaveGroupView
        )
        setViewsVisible(
            false,
            membersRow,
            menuIcon,
            freezeChatItem,
            freezeHintView,
            titleView
        )
    }

    /**
     * Among the five layouts, only this one shows the menu icon and freeze controls and hides the
     * leave row.
     */
    fun showOwnerLayout() {
        setViewsVisible(
            true,
            menuIcon,
            settingsDescriptionView,
            operatorsRow,
            membersRow,
            chatLinkItem,
            messagesView,
            notificationsItem,
            freezeChatItem,
            freezeHintView
        )
        setViewsVisible(
            false,
            leaveGroupView,
            titleView
        )
    }

    fun showConnectionError() {
        // The holder's root view anchors the snackbar.
        SnackbarNotifier.getInstance().showMessage(view, R.string.error_connection_general, 0)
    }

    fun bindCover(chat: Chat) {
        // The placeholder comes from the chat type, mapped from the raw chat.type, and shows until
        // the cover loads.
        val defaultIcon = ChatTextUtils.chatPlaceholder(ChatType.fromValue(chat.type))
        Glide.with(view.context)
            .load(chat.cover)
            .placeholder(defaultIcon)
            .into(chatAvatar!!)
    }

    /**
     * Clears all twenty references; they are looked up only at construction, so this holder cannot
     * be rebound to its view afterwards.
     */
    override fun unbind() {
        membersRow = null

        titleView = null
        leaveGroupView = null
        messagesView = null
        freezeHintView = null
        chatNameView = null

        operatorsCountView = null
        membersCountView = null
        settingsDescriptionView = null

        menuIcon = null

        notificationsItem = null

        freezeChatItem = null
        chatLinkItem = null
        operatorsRow = null

        avatarContainer = null
        backIcon = null
        chatAvatar = null
        blockIndicator = null

        settingsContainer = null
        verifiedIcon = null
    }
}
