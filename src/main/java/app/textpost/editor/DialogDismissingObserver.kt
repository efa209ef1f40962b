package app.textpost.editor

import app.lifecycle3.ObserverRegistry
import rx.DisposableUtil

/** Lifecycle observer of [ObmeVanControllerImpl] that disposes the location request and dismisses the dialogs on destroy. */
internal class DialogDismissingObserver(
    private val controller: ObmeVanControllerImpl,
) : ObserverRegistry.LifecycleCallbacks1 {

  override fun onDestroy() {
    with(controller) {
      // The location request is disposed before either dialog is dismissed.
      DisposableUtil.dispose(locationDisposable)
      // Each dialog is nullable, and a null one is skipped.
      subsOnlyDialog?.dismiss()
      onboardingDialog?.dismiss()
    }
  }
}
