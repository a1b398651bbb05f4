/*
 * Collects request parameters through Builder and renders them as a form body for Connect's POST.
 */
package com.sylaro.lib.jkhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were added.
 */
public class Parameter {
    private final Map<String, String> params;

    private Parameter(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The parameters as an application/x-www-form-urlencoded body, values URL-encoded as UTF-8.
     */
    public String toFormBody() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded: the value "a b&c" becomes "a+b%26c". No parameters give "".
            sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public static class Builder {
        /**
         * LinkedHashMap keeps first-insertion order: adding a=1, b=2, then a=3 renders as
         * "a=3&b=2".
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Builder addParameter(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Parameter build() {
            // The builder's own map is handed over, so parameters added after build appear in that
            // Parameter too.
            return new Parameter(params);
        }
    }
}
