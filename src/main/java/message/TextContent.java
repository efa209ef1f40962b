/*
 * Abstract text source giving non-null content and a length.
 */
package message;

import androidx.annotation.NonNull;

public abstract class TextContent {

    @NonNull
    public abstract CharSequence getContent();

    public abstract int getLength();
}
