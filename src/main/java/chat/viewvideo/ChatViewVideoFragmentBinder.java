/*
 * Static setters that write collaborators directly into a ChatViewVideoFragment's fields:
 * setRouter stores a VideoPreviewPresenter in router, and setPresenter stores an
 * AppFlowCoordinator in presenter, with no null checks.
 */
package chat.viewvideo;

import chat.preview.VideoPreviewPresenter;

import mobi.garlavel.messenger2.media.viewvideo.ChatViewVideoFragment;

import app.navigation3.AppFlowCoordinator;

public final class ChatViewVideoFragmentBinder {
  public static void setRouter(ChatViewVideoFragment chatViewVideoFragment, VideoPreviewPresenter chatViewVideoFragmentPresenter) {
    chatViewVideoFragment.router = chatViewVideoFragmentPresenter;
  }

  public static void setPresenter(ChatViewVideoFragment chatViewVideoFragment, AppFlowCoordinator chatViewVideoFragmentViewRouter) {
    chatViewVideoFragment.presenter = chatViewVideoFragmentViewRouter;
  }
}
