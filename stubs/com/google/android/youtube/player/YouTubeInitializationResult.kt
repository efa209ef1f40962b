// Stands in for the YouTube Android Player API's YouTubeInitializationResult (a jar no registry serves): why a player
// could not be created. The stand-in's player view creates one for any key, so it reports none of them.
package com.google.android.youtube.player

enum class YouTubeInitializationResult
