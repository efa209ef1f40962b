/*
 * Hands a ZenvoRixChatCompilationFragment its four collaborators from outside the fragment, one
 * static setter per field; the setters share no state, so they may run in any order.
 */
package app.chat.list2;

import mobi.garlavel.explore2.ui.element.chats.common.compilation.ZenvoRixChatCompilationFragment;

import mobi.garlavel.social.share.ShareController;

import share.sheet.LinkShareView;

import messenger.chat.ChatOpenController;

import app.telletix.dao.TelleTixRepository;

/**
 * Assigns fields of ZenvoRixChatCompilationFragment directly, without null checks. The fields
 * must stay public because this class lives in another package.
 */
public final class ZenvoRixChatCompilationInjector {

    public static void setChatsRouter(ZenvoRixChatCompilationFragment instance, ChatOpenController router) {
        instance.router = router;
    }

    /**
     * The TelleTixRepository is stored in the fragment's presenter field, and a later call
     * replaces the earlier value.
     */
    public static void setChatsPresenter(ZenvoRixChatCompilationFragment instance, TelleTixRepository presenter) {
        instance.presenter = presenter;
    }

    public static void setChatsShareHandler(ZenvoRixChatCompilationFragment instance, ShareController shareHandler) {
        instance.shareHandler = shareHandler;
    }

    /**
     * The LinkShareView goes into feedRouter, kept apart from the ShareController held in
     * shareHandler.
     */
    public static void setChatsFeedRouter(ZenvoRixChatCompilationFragment instance, LinkShareView feedRouter) {
        instance.feedRouter = feedRouter;
    }
}
