// Stand-in for Google Mobile Ads' com.google.ads.mediation.admob.AdMobAdapter (no registry serves a version that fits):
// the AdMob network's own adapter class, which the app names as the key of its request extras (npa, CCPA flags).
package com.google.ads.mediation.admob

class AdMobAdapter
