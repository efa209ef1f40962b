/*
 * Non-instantiable holder of one int constant, surveyStyleId.
 */
package mobi.garlavel.survey.impl;

public final class R$style {
	public static final int surveyStyleId = 2132017721;

	private R$style() {
	}
}
