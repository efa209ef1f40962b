/*
 * Writes dependencies straight into the image-view fragment's fields: bindSender stores the flow
 * coordinator as sender, and bindRouter stores the request provider as router.
 */
package chat.image.bindings;

import chat.preview.RequestProvider;

import mobi.garlavel.messenger2.media.viewimage.ChatViewImageFragment;

import app.navigation3.AppFlowCoordinator;

public final class ChatImageBindings {
    public static void bindSender(ChatViewImageFragment chatViewImageFragment, AppFlowCoordinator appFlowCoordinator) {
        chatViewImageFragment.sender = appFlowCoordinator;
    }

    public static void bindRouter(ChatViewImageFragment chatViewImageFragment, RequestProvider requestProvider) {
        chatViewImageFragment.router = requestProvider;
    }
}
