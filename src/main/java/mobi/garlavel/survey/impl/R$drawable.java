/*
 * Empty, non-instantiable constant holder that declares no values.
 */
package mobi.garlavel.survey.impl;

public final class R$drawable {
	private R$drawable() {
	}
}
