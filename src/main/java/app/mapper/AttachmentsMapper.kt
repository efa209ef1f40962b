/*
 * Converts an AttachmentList entity to an Attachments model and back by mapping three optional
 * lists: content, content from links and user mentions. Content items go through the toModel and
 * toEntity extensions, and mentions go through the shared MentionMapper. A null list stays null
 * rather than becoming empty, and a null input gives null.
 */
package app.mapper

import app.convert.Converter
import selrarex.toEntity
import selrarex.toModel
import mobi.garlavel.data.entity_new.AttachmentList
import mobi.garlavel.data.entity_new.MentionEntity
import mobi.garlavel.comments.entities.CommentContentEntity
import mobi.garlavel.comments.models.Attachments
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.comments.models.Mention

class AttachmentsMapper : Converter<AttachmentList, Attachments> {

    /**
     * One MentionMapper per AttachmentsMapper serves both directions.
     */
    private val mentionMapper = MentionMapper()


    override fun convert(from: AttachmentList?): Attachments? {
        return if (from == null) {
            null
        } else {
            // Arguments follow constructor order: content, contentFromLinks, mentionUser. Each
            // list is rebuilt item by item in the same order, and an empty source list yields a
            // new empty list.
            Attachments(

                from.content?.let {
                    ArrayList<CommentContent>().apply {
                        for (commentContent: CommentContentEntity in it) {
                            add(commentContent.toModel())
                        }
                    }
                },

                from.contentFromLinks?.let {
                    ArrayList<CommentContent>().apply {
                        for (commentContent: CommentContentEntity in it) {
                            add(commentContent.toModel())
                        }
                    }
                },

                from.mentionUser?.let {
                    ArrayList<Mention>().apply {
                        for (mention: MentionEntity in it) {
                            // A mention whose mapping yields null is skipped, so three mentions
                            // with one null result give a list of two.
                            mentionMapper.toRest(mention)?.let(::add)
                        }
                    }
                }

            )
        }
    }

    override fun reverse(from: Attachments?): AttachmentList? {
        return if (from == null) {
            null
        } else {
            AttachmentList(

                from.content?.let {
                    ArrayList<CommentContentEntity>().apply {
                        for (commentContent: CommentContent in it) {
                            add(commentContent.toEntity())
                        }
                    }
                },

                from.contentFromLinks?.let {
                    ArrayList<CommentContentEntity>().apply {
                        for (commentContent: CommentContent in it) {
                            add(commentContent.toEntity())
                        }
                    }
                },

                from.mentionUser?.let {
                    ArrayList<MentionEntity>().apply {
                        for (mention: Mention in it) {
                            // The same skip rule as in convert applies: mentions that map to null
                            // are dropped from the entity list.
                            mentionMapper.toEntity(mention)?.let(::add)
                        }
                    }
                }

            )
        }
    }

}
