/*
 * Request kinds; HttpRequest builds a GET for each kind except POST and POSTFILE.
 */
package com.solmelio.gansu.common.net.http.param;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
