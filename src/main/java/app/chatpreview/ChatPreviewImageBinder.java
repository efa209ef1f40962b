/*
 * Writes a presenter and a coordinator straight into a ChatPreviewImageFragment's fields, so a
 * component can fill the fragment after creating it.
 */
package app.chatpreview;

import chat.preview.ImagePreviewPresenter;

import mobi.garlavel.messenger2.media.previewimage.ChatPreviewImageFragment;

import app.navigation3.AppFlowCoordinator;

public final class ChatPreviewImageBinder {
    public static void injectPresenter(ChatPreviewImageFragment fragment, ImagePreviewPresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void injectDelegate(ChatPreviewImageFragment fragment, AppFlowCoordinator coordinator) {
        fragment.coordinator = coordinator;
    }
}
