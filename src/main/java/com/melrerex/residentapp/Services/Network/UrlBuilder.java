package com.melrerex.residentapp.Services.Network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Path segments are appended in call order; Uri.Builder percent-encodes each one.
 */
public class UrlBuilder {
   private Uri.Builder builder;

    public UrlBuilder() {
        this.builder = new Uri.Builder();
        builder.scheme("https")
                .authority("api.residence-portal.example")
                .appendPath("v1");
    }

    /**
     * version 2 gives the path /v2. The value is not checked, so 0 gives /v0.
     */
    public UrlBuilder(int version) {
        String versionPath = "v" + version;
        this.builder = new Uri.Builder();
        builder.scheme("https")
                .authority("api.residence-portal.example")
                .appendPath(versionPath);
    }

    /**
     * Uri.Builder encodes the value. A repeated key adds a second pair rather than replacing the
     * first.
     */
    public UrlBuilder addQueryParameter(String key, String value) {
        this.builder.appendQueryParameter(key, value);
        return this;
    }

    public String build() {
        Uri uri = builder.build();
        return uri.toString();
    }


    /**
     * Each method returns its argument unchanged.
     */
    @SuppressWarnings({"CanBeFinal", "WeakerAccess"})
    public static class StringFilters {
        public static String echo1(String content){ return content;}
        public static String echo2(String content){ return content;}
        public static String echo3(String content){ return content;}
        public static String echo4(String content){ return content;}
        public static String echo5(String content){ return content;}
        public static String echo6(String content){ return content;}
        public static String echo7(String content){ return content;}
        public static String echo8(String content){ return content;}
        public static String echo9(String content){ return content;}
        public static String echo10(String content){ return content;}
        public static String echo11(String content){ return content;}
        public static String echo12(String content){ return content;}
    }

    public UrlBuilder appendFormattedPath(String path, String... args){
        List<String> templateParts = Arrays.asList(path.split("/"));
        List<String> inputParts = new ArrayList<>(Arrays.asList(args));

        for (String templatePart: templateParts) {
            if(templatePart.matches("^@[\\w]*$")) {
                String filtered = inputParts.get(0);
                inputParts.remove(0);
                // Args are appended as one segment each, so a "/" inside an arg is encoded rather
                // than splitting the path.
                this.builder.appendPath(filtered);
            } else {
                this.builder.appendPath(templatePart);
            }
        }

        return this;
    }
}
