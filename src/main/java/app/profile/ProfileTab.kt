package app.profile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.briroto.x.R

/**
 * The tabs of a profile page, in the order they are shown. Each carries the title and the two
 * icons (normal, selected) that the tab strip draws; ProfileContentFilter picks which of them a
 * profile shows.
 */
enum class ProfileTab(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val selectedIconRes: Int
) {
    MEMES(R.string.profile_tab_memes, R.drawable.ic_profile_tab_memes, R.drawable.ic_profile_tab_memes_selected),
    SMILES(R.string.profile_tab_smiles, R.drawable.ic_profile_tab_smiles, R.drawable.ic_profile_tab_smiles_selected),
    LIKES(R.string.profile_tab_likes, R.drawable.ic_profile_tab_smiles, R.drawable.ic_profile_tab_smiles_selected),
    COMMENTS(R.string.profile_tab_comments, R.drawable.ic_profile_tab_comments, R.drawable.ic_profile_tab_comments_selected),
    ACTIVITY(R.string.profile_tab_activity, R.drawable.ic_profile_tab_activity, R.drawable.ic_profile_tab_activity_selected),
    GUESTS(R.string.profile_tab_guests, R.drawable.ic_profile_tab_guests, R.drawable.ic_profile_tab_guests_selected),
    VIEWED(R.string.profile_tab_viewed, R.drawable.ic_profile_tab_viewed, R.drawable.ic_profile_tab_viewed_selected)
}
