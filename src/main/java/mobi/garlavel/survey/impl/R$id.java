/*
 * Non-instantiable holder of four int identifier constants; the private constructor blocks
 * instances.
 */
package mobi.garlavel.survey.impl;

public final class R$id {
	public static final int surveyItemId = 2131363372;
	public static final int surveyListId = 2131365054;
	public static final int surveyNextId = 2131364013;
	public static final int surveyTitleId = 2131363441;

	private R$id() {
	}
}
