package actionsheet.injection

import actionsheet.presentation.Presenter
import actionsheet.presentation.PresenterFactory

abstract class ActionSheetFactories {
    companion object {
        /**
         * Delegates straight to the factory, so the result is whatever create returns.
         */
        fun getPresented(factory: PresenterFactory): Presenter {
            return factory.create()
        }
    }
}
