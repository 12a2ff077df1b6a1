// Replacement for okhttputils' GET builder: params are appended to the url as ?k=v&... (not encoded).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        StringBuilder sb = new StringBuilder(url);
        if (!params.isEmpty()) {
            sb.append(url.indexOf('?') < 0 ? "?" : "&");
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Unlike okhttputils, which percent-encodes the query through Uri.Builder, keys
                // and values go in raw here.
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            sb.setLength(sb.length() - 1);
        }
        return new RequestCall(requestBuilder(sb.toString()).get().build());
    }
}
