package mobi.garlavel.rest.retrofit

/**
 * The base URLs each RequestAdapter of RestDecoratorFactory is built on; the debug panel may
 * replace the API one (customApiEndpoint) and compares it with the production one.
 */
interface ServerEndpoints {
    fun apiEndpoint(): String

    fun customApiEndpoint(): String

    fun dwhEndpoint(): String

    fun geoEndpoint(): String

    fun googlePeopleEndpoint(): String

    fun prodApiEndpoint(): String
}
