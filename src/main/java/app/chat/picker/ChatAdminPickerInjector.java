/*
 * Assigns the given presenter straight to the fragment's presenter field, replacing any earlier
 * value.
 */
package app.chat.picker;

import mobi.garlavel.messenger2.ui.chatsettings.adminpicker.ChatAdminPickerFragment;

public final class ChatAdminPickerInjector {
  public static void setPicker(ChatAdminPickerFragment instance, ChatMembersPresenter picker) {
    instance.presenter = picker;
  }
}
