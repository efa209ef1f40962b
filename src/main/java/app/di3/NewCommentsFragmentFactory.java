/*
 * Returns the NewCommentsFragment exposed by CommentsModule.getNewCommentsFragment; a null
 * fragment throws NullPointerException rather than being injected.
 */
package app.di3;

import mobi.garlavel.comments.NewCommentsFragment;

public final class NewCommentsFragmentFactory {
    public static NewCommentsFragment provideNewCommentsFragment(CommentsModule commentsModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(commentsModule.getNewCommentsFragment());
    }
}
