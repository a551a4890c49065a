/*
 * Declares fetching a string from a URL, posting one to it, and listing supported protocols.
 */
package com.mivotro.vbroker.URLNaming;

public interface URLHandler {
    String FetchString(String url) throws InvalidURL, CommFailure, ReqFailure;
    void PostString(String url, String stringifiedObject) throws InvalidURL, CommFailure, ReqFailure;
    String[ ] GetSupportedProtocols();
}
