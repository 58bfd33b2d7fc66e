/*
 * Volley request that sends an optional JSON body and turns the response body into an object of
 * the given class with Gson. The body is decoded with the charset named in the response headers,
 * and an unsupported charset or malformed JSON comes back as a ParseError response rather than a
 * thrown exception.
 */
package com.selravo.jallssapureveg.FrameWork.Volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public abstract class GsonObjectRequest<T> extends JsonRequest<T> {

    private final Gson mGson;
    private final Class<T> mClazz;

    public GsonObjectRequest(String url, JSONObject requestBody, Class<T> clazz, Response.ErrorListener errorListener)
    {
        // The null check avoids calling toString on a missing body and passes null on instead.
        super(url, requestBody == null ? null : requestBody.toString(), errorListener);
        mClazz = clazz;
        mGson = new Gson();
    }

    public GsonObjectRequest(String url, JSONObject requestBody, Class<T> clazz,
                             Response.ErrorListener errorListener, Gson gson)
    {
        super(url, requestBody == null ? null : requestBody.toString(), errorListener);
        mClazz = clazz;
        mGson = gson;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            mResponse =response;
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed from the same response, so Volley can cache the parsed
            // result.
            return Response.success(mGson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e)
        {

            return Response.error(new ParseError(e));
        }
    }


}
