package ads.banner.state

sealed class AdState {

    /**
     * The app-left actions that the ad touch handler, the app-left controller and the start loaders
     * dispatch: whether leaving the app is allowed, whether ad touches are watched, and the tap,
     * long press and fill they saw.
     */
    object Factory {

        fun appLeft(allowed: Boolean): AdState = AppLeftAllowed(allowed)

        fun appLeftReset(): AdState = AppLeftReset

        fun touchHandling(enabled: Boolean): AdState = TouchHandling(enabled)

        fun appLeftTap(): AdState = AppLeftTap

        fun appLeftLongPress(): AdState = AppLeftLongPress

        fun adShown(adNet: String): AdState = AdShown(adNet)
    }

    companion object {

        @JvmStatic
        fun unknown() : AdState {
            // unknown() returns ScreenStarted, not AdStateIdle, so it is not equal to idle() or
            // inited().
            return ScreenStarted
        }

        @JvmStatic
        fun bannerAdShowed(showed: Boolean) : AdState {
            return BannerAdShowed(showed)
        }

        @JvmStatic
        fun bannerLastShownAdNet(lastShownAdNet: String?) : AdState {
            return BannerLastShownAdNet(lastShownAdNet)
        }

        fun fullscreenVideoAdShowed(showed: Boolean) : AdState {
            return FullscreenVideoAdShowed(showed)
        }

        fun inited() : AdState {
            return AdStateIdle
        }

        // Returns the same state as inited()
        fun idle() : AdState {
            return AdStateIdle
        }

        fun nativeAdShowed(showed: Boolean) : AdState {
            return NativeAdShowed(showed)
        }

        fun nativeLastShownAdNet(lastShownAdNet: String?) : AdState {
            return NativeLastShownAdNet(lastShownAdNet)
        }

        fun loading() : AdState {
            return AdStateLoading
        }

        @JvmStatic
        fun loaded() : AdState {
            return AdStateLoaded
        }

        fun failed() : AdState {
            return AdStateFailed
        }

        fun rewardedVideoAdShowed(showed: Boolean) : AdState {
            return RewardedVideoAdShowed(showed)
        }

        fun closed() : AdState {
            return AdStateClosed
        }

        /** A tap on a banner leaving the app: the store sets the banner's click flag. */
        fun bannerTapped(): AdState = ScreenStarted

        /** A tap on a native ad leaving the app: the store sets the native ad's click flag. */
        fun nativeTapped(): AdState = AdStateIdle

        /**
         * A tap opening a full-screen ad's player: the store holds the full-screen ad as showing,
         * so the app-left interceptor lets the following intents through.
         */
        fun fullscreenTapped(): AdState = AdStateClosed
    }
}
