package ui.binding2

import app.common.lifecycle.Resettable
import ui.binding.ViewHolderListener

// Uses the listener's default binding; nothing is bound here.
class NoOpBinder : ViewHolderListener<Resettable, Any?>
