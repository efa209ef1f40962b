package p.haeg.adapters

/**
 * Adds nothing to BaseRewardedAdapter. The ad type stays Any.
 */
class RewardedMediationAdapter(mediationParams: MediationParams) : BaseRewardedAdapter<Any>(mediationParams)
