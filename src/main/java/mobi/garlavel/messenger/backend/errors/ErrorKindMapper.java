package mobi.garlavel.messenger.backend.errors;

import mobi.garlavel.rest.content.FunCorpRestError;

/**
 * Sorts a REST error of the messenger backend into the kinds the messenger screens tell apart (an
 * invalid code, an invalid phone ...): by the answer's HTTP status, anything else is an inner error.
 */
final class ErrorKindMapper {

	private ErrorKindMapper() {
	}

	static MessengerException.ErrorKind map(FunCorpRestError restError) {
		switch (restError.status) {
			case 400:
				return MessengerException.ErrorKind.NETWORK_ERROR_400;
			case 401:
				return MessengerException.ErrorKind.NETWORK_ERROR_401;
			case 403:
				return MessengerException.ErrorKind.NETWORK_ERROR_403;
			case 404:
				return MessengerException.ErrorKind.NETWORK_ERROR_404;
			default:
				return MessengerException.ErrorKind.INNER_ERROR;
		}
	}
}
