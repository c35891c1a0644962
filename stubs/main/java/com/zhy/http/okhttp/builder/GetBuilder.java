// A replacement for okhttputils' GET builder (com.zhy:okhttputils, not served here):
// the params go into the URL's query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        Request.Builder request = new Request.Builder();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // A null URL reaches onError here, while okhttputils' build throws on one.
        if (parsed == null) {
            return new RequestCall(null, id, new IllegalArgumentException("bad url: " + url));
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(request.url(urlBuilder.build()).get().build(), id, null);
    }
}
