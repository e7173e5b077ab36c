/*
 * Subclass of BasicHttpClient that appends GET parameters to the path itself. It exposes the
 * failed response recorded by the gzip request handler, and it turns any request failure other
 * than HttpRequestException into a null response.
 */
package com.dalmenia.betdroid_lib.network.http;

import com.turbomanage.httpclient.BasicHttpClient;
import com.turbomanage.httpclient.HttpMethod;
import com.turbomanage.httpclient.HttpRequestException;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.RequestHandler;

public class BwinHttpClient extends BasicHttpClient {

    public BwinHttpClient(String baseUrl, RequestHandler handler) {
        super(baseUrl, handler);
    }

    @Override
    public HttpResponse get(String path, ParameterMap params) {
        if (params != null) {
            // GET param string must start with '?' or '&'
            String paramString = params.urlEncode();
            if (paramString != null && paramString.length() > 0) {
                // For example, path "/a?x=1" with params "y=2" becomes "/a?x=1&y=2", and path "/a"
                // becomes "/a?y=2".
                path += path.indexOf('?') >= 0 ? '&' : '?';
                path += paramString;
            }
        }
        // The params are passed as null so the superclass does not append them a second time.
        return super.get(path, null);
    }

    public HttpResponse                      getHttpResponseError() {

        // Only this handler type records the exception; any other handler, or a failure while
        // reading it (such as no exception recorded), yields null.
        if ( requestHandler instanceof HttpHelper.GzipBasicRequestHandler) {
            try {
                return ((HttpHelper.GzipBasicRequestHandler)requestHandler)
                        .getHttpRequestException().getHttpResponse();
            }
            catch (Exception ex) {
                return null;
            }
        }

        return null;
    }

    @Override
    protected HttpResponse doHttpMethod(String urlString, HttpMethod httpMethod,
                                        String params, byte[] content) throws HttpRequestException {
        try {
            return super.doHttpMethod(urlString, httpMethod, params, content);
        } catch (HttpRequestException e) {
            // HTTP errors are rethrown unchanged, but every other exception becomes a null return,
            // so callers must handle a null response.
            throw e;
        } catch (Exception e) {
            return null;
        }
    }

}
