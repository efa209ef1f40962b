package mobi.garlavel.fragment

import androidx.fragment.app.DialogFragment

/**
 * Picks an image for the caller; FragmentComponent injects it.
 */
class PickImageDialogFragment : DialogFragment()
