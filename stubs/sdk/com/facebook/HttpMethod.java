/* Stand-in for the Facebook SDK's HTTP method of a Graph request (see GraphRequest). */
package com.facebook;

public enum HttpMethod {
    /**
     * The SDK's HttpMethod also has POST; this stub has only GET and DELETE.
     */
    GET, DELETE
}
