/*
 * Non-instantiable holder of one int constant, surveyLayoutId.
 */
package mobi.garlavel.survey.impl;

public final class R$layout {
	public static final int surveyLayoutId = 2131559508;

	private R$layout() {
	}
}
