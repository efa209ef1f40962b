package chat.mute;

import gw.c_2;

/**
 * Holds only the user id, stored exactly as given.
 */
public class UserIdBody {
    @c_2("id")
    public final String userId;

    public UserIdBody(String userId) {
        this.userId = userId;
    }
}
