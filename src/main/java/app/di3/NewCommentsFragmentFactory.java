package app.di3;

import mobi.garlavel.comments.NewCommentsFragment;

public final class NewCommentsFragmentFactory implements d30.c_2<NewCommentsFragment> {
    /**
     * Obtains the fragment from the comments module with no further inputs.
     */
    public static NewCommentsFragment provideNewCommentsFragment(CommentsModule commentsModule) {
        return d30.e_2.d(commentsModule.getNewCommentsFragment());
    }
}
