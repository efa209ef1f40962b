/*
 * Builds the ChatUploadViewModel through ChatModule.provideChatViewModel from the
 * AppCompatActivity, ChatUiHost, chat analytics tracker and ChatWampApi. These are forwarded in
 * that order and the result is null-checked on return.
 */
package app.di3;

import androidx.appcompat.app.AppCompatActivity;
import analytics2.AnalyticsChatTracker;
import app.chat.backend.ChatWampApi;
import chatui.ChatUiHost;
import app.chat.viewmodel.ChatUploadViewModel;

public final class DiscoveryPresenterFactory {
    public static ChatUploadViewModel provide(ChatModule chatModule, AppCompatActivity activity, ChatUiHost chatUiHost, AnalyticsChatTracker analyticsChatTracker, ChatWampApi chatWampApi) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(chatModule.provideChatViewModel(activity, chatUiHost, analyticsChatTracker, chatWampApi));
    }
}
