/*
 * Sends a request with an optional JSON body and produces the reply's HTTP status code as its
 * result. Headers and the listener are optional. Subclasses can override parseNetworkResponse to
 * read the raw response, then call super to keep the status code as the result.
 */
package com.selravo.jallssapureveg.Constant;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request whose result is the HTTP status code; callers read the reply itself from the raw
 * response in their own parseNetworkResponse.
 */
public class ServerStatusRequestObject extends Request<Integer> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * When null, Volley's default headers are used instead.
     */
    private final Map<String, String> mHeaders;
    private final String mRequestBody;
    private final Response.Listener<Integer> mListener;

    public ServerStatusRequestObject(int method, String url, Map<String, String> headers, String requestBody,
                                     Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mHeaders = headers;
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        // The body is not parsed, so the result is just the status code, for example 200, along
        // with cache headers taken from the response.
        return Response.success(response.statusCode, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Integer statusCode) {
        // A null listener is allowed; the status code is then dropped.
        if (mListener != null) {
            mListener.onResponse(statusCode);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + PROTOCOL_CHARSET;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Without a body nothing is written, even though the content type still says JSON.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
