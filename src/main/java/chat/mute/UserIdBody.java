/*
 * Gson body carrying one user ID under the JSON key "id".
 */
package chat.mute;

import com.google.gson.annotations.SerializedName;

public class UserIdBody {
    @SerializedName("id")
    public final String userId;

    public UserIdBody(String userId) {
        this.userId = userId;
    }
}
