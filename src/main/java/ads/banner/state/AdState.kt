package ads.banner.state

sealed class AdState {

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
    }
}
