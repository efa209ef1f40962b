package mobi.garlavel.di.scope

import javax.inject.Scope

/**
 * One instance per CommentsComponent, that is per comments screen: what its input's presenters
 * must share (the comment being written, CommentsManager).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CommentsScope
