package mobi.garlavel.profile.editor.cover

import androidx.fragment.app.Fragment

/**
 * Picks the profile cover; ChooseCoverActivity hosts it.
 */
class ChooseCoverFragment : Fragment()
