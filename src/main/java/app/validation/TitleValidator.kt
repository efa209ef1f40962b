/*
 * Requires a non-empty title unless the data's type and layout match the comment-list or category
 * layout rules. Those cases return early, so an empty title is allowed and nothing is logged.
 */
package app.validation

import app.logging.SoftAssertions
import content.layouts.CategoryLayoutType
import content.layouts.CommentListLayoutType
import content.layouts.LayoutType
import explore.Data

class TitleValidator : DataValidator {
    private val titleRules = listOf<LayoutType>(
        CommentListLayoutType(),
        CategoryLayoutType()
    )

    override fun validate(data: Data<*, *>): Boolean {
        val hasTitleOrEmptyTitleIsAllowed = titleRules.any {
            it.matches(data.value.type, data.layout)
        }
        if (hasTitleOrEmptyTitleIsAllowed) {
            return true
        }

        // Only emptiness is tested, so a title made of whitespace still passes.
        val notBlank = data.value.title.isNotEmpty()
        if (!notBlank) {
            SoftAssertions.fail("Empty title for type value ${data.value.type}")
        }

        return notBlank
    }
}
