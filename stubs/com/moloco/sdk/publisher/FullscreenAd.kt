// Stand-in for Moloco's com.moloco.sdk.publisher.FullscreenAd (no registry serves the SDK): a full-screen Moloco ad,
// which the verification SDK only recognises by type to read the bid response it keeps. Called members only.
package com.moloco.sdk.publisher

interface FullscreenAd
