package com.mibefen.sdk.engine.mediators

/**
 * The engine's on-demand analysis of one ad, as a custom mediation asks for it (`AdAnalyzer.analyzeAd`,
 * `CustomMediationAdapter.analyzeAd`): what the mediation hands over, the answer, and who hears it. The callers
 * read no member of these yet.
 */
class AdAnalysisParameters

/** What the engine concluded about an analysed ad. */
class AdAnalysisResult

/** Hears the engine's analysis of an ad that a custom mediation asked for. */
interface AHAnalyzeListener
