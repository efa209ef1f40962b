package app.di3;

import androidx.appcompat.app.AppCompatActivity;
import app.chat.viewmodel.ChatShareViewModel;

public final class ToolbarFactory implements d30.c_2<ChatShareViewModel> {
    /**
     * The activity is the only input the chat module receives here.
     */
    public static ChatShareViewModel provide(ChatModule chatModule, AppCompatActivity activity) {
        return d30.e_2.d(chatModule.provideChatListViewModel(activity));
    }
}
