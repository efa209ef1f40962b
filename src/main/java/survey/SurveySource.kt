/*
 * Gives the survey URL as a string.
 */
package survey

interface SurveySource {

    fun getSurveyUrl(): String
}
