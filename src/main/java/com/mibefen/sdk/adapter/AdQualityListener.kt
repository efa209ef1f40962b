package com.mibefen.sdk.adapter

/** Hears the quality verdict on an ad that a custom mediation handed over (`CustomMediationAdapter.verifyAd`). */
interface AdQualityListener
