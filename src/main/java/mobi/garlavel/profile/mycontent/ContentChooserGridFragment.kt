package mobi.garlavel.profile.mycontent

import androidx.fragment.app.Fragment

/**
 * A grid of the user's own content to pick one from, as an attachment; the pick goes back as the
 * fragment result "ContentChooserGridFragment.REQUEST_CONTENT_KEY" that AttachmentPresenter listens on.
 */
class ContentChooserGridFragment : Fragment()
