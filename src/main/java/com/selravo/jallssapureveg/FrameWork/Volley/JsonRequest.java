/*
 * Base for requests that send an optional UTF-8 JSON body. The HTTP method comes from whether a
 * body is given. Subclasses supply the parsing and delivery of the reply.
 */
package com.selravo.jallssapureveg.FrameWork.Volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request with an optional JSON body: without a body it is a GET, with one a POST.
 */
public abstract class JsonRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

    private final String mRequestBody;
    protected NetworkResponse mResponse;

    public JsonRequest(String url, String requestBody, Response.ErrorListener errorListener) {
        // A null body makes this a GET; any other value, even an empty string, makes it a POST.
        super(requestBody == null ? Method.GET : Method.POST, url, errorListener);
        mRequestBody = requestBody;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // Without a body nothing is written.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
