package mobi.garlavel.rest

import mobi.garlavel.rest.content.FunCorpRestError

/**
 * Carries the server's parsed error answer through Rx error channels, so that consumers can tell
 * an app-level error (its status and error code) from a network failure.
 */
class FunCorpRestErrorException(val funCorpRestError: FunCorpRestError) :
    RuntimeException(funCorpRestError.errorDescription.ifEmpty { funCorpRestError.error })
