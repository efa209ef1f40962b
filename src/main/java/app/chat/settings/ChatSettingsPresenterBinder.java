package app.chat.settings;

import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment;

/**
 * Sets the chat settings screen's presenter for ChatSettingsComponent, which builds it; the field
 * is written directly, with no null check.
 */
public final class ChatSettingsPresenterBinder {

    private ChatSettingsPresenterBinder() {
    }

    public static void setPresenter(ChatSettingsFragment instance, ChatScreenPresenter presenter) {
        instance.presenter = presenter;
    }
}
