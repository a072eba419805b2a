package app.news

/** Why a fetch of the site's API failed. */
enum class ErrorType {
    /** The host could not be reached. */
    NO_INTERNET_CONNECTION,
    /** The answer was not the expected JSON. */
    PARSE,
    /** The server answered with a non-2xx status. */
    API_ERROR,
    /**
     * Any failure that is not one of the three above.
     */
    UNKNOWN
}
