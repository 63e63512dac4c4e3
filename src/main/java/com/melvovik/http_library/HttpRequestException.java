/*
 * Adds no state of its own; each constructor hands its arguments straight to the matching
 * HttpException constructor.
 */
package com.melvovik.http_library;

public class HttpRequestException extends HttpException {

    public HttpRequestException(Exception cause) {
        super(cause);
    }

    /**
     * The string argument is passed as resultJSON alongside the cause and status code.
     */
    public HttpRequestException(String resultJSON, Exception cause,
                                int statusCode) {
        super(resultJSON, cause, statusCode);
    }

    public HttpRequestException(String message, Exception cause) {
        super(message, cause);
    }

    public HttpRequestException(String message, int statusCode) {
        super(message, statusCode);
    }

    public HttpRequestException(String message) {
        super(message);
    }
}
