// Stands in for Google Analytics' HitBuilders: builds the parameter map of a screen-view hit.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        /**
         * Takes the utm_* campaign parameters (and gclid) of a url's query; a url without them
         * adds nothing.
         */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                String[][] names = {{"utm_campaign", "&cn"}, {"utm_source", "&cs"}, {"utm_medium", "&cm"},
                        {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"gclid", "&gclid"}};
                for (String[] name : names) {
                    String value = uri.getQueryParameter(name[0]);
                    if (value != null) {
                        params.put(name[1], value);
                    }
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
