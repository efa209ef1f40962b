// Stand-in for Meta Audience Network's com.facebook.ads.CacheFlag (the SDK is not served by any registry): what an
// ad load pre-caches. Called members only.
package com.facebook.ads

enum class CacheFlag { NONE, ALL }
