/*
 * Creates a ChatShareViewModel from the AppCompatActivity through
 * ChatModule.provideChatListViewModel, with Dagger's null check on the result.
 */
package app.di3;

import androidx.appcompat.app.AppCompatActivity;
import app.chat.viewmodel.ChatShareViewModel;

public final class ToolbarFactory {
    public static ChatShareViewModel provide(ChatModule chatModule, AppCompatActivity activity) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(chatModule.provideChatListViewModel(activity));
    }
}
