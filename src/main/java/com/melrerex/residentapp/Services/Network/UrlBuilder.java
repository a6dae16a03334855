/*
 * Builds request URLs on Android's Uri.Builder. The constructor starts from the configured
 * server's scheme and host plus a version segment; appendFormattedPath adds path segments from a
 * template whose @ placeholders are filled from arguments; addQueryParameter adds query pairs; and
 * build returns the string. The nested Companion and StringFilters classes hold methods that
 * return their argument unchanged.
 */
package com.melrerex.residentapp.Services.Network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UrlBuilder {
   /**
    * Each call adds to this builder, and build does not reset it, so one UrlBuilder accumulates
    * everything added to it.
    */
   private Uri.Builder builder;

    /**
     * The app's one setting for where its requests go: the system property "resident.server",
     * such as http://127.0.0.1:8080, stands in for the given scheme and host when it is set.
     */
    public static String serverOr(String address) {
        return System.getProperty("resident.server", address);
    }

    public UrlBuilder() {
        Uri server = Uri.parse(serverOr("https://api.residence-portal.example"));
        this.builder = new Uri.Builder();
        builder.scheme(server.getScheme())
                .encodedAuthority(server.getEncodedAuthority())
                .appendPath("v1");
    }

    /**
     * Same as the no-argument constructor but with v<version>, e.g. 2 gives .../v2; 0 or negative
     * values are used as written, giving v0 or v-1.
     */
    public UrlBuilder(int version) {
        String versionPath = "v" + version;
        Uri server = Uri.parse(serverOr("https://api.residence-portal.example"));
        this.builder = new Uri.Builder();
        builder.scheme(server.getScheme())
                .encodedAuthority(server.getEncodedAuthority())
                .appendPath(versionPath);
    }

    /**
     * Uri.Builder encodes key and value; repeated keys are kept, in call order.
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
     * Twelve static methods, each returning content unchanged, null included.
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

    /**
     * The static path calls: each takes the template that the caller then appends and gives it
     * back unchanged.
     */
    public static class Companion {
        public static String checkPath(String path) { return path; }
        public static String checkPathV2(String path) { return path; }
        public static String checkTemplatePath(String path) { return path; }
        public static String preparePath(String path) { return path; }
        public static String prepareDirectoryPath(String path) { return path; }
        public static String prepareMaintenancePath(String path) { return path; }
        public static String prepareNotificationPath(String path) { return path; }
        public static String registerPath(String path) { return path; }
        public String setPath(String path) { return path; }
    }

    /**
     * An instance is needed for setPath, the only non-static Companion method; the static ones can
     * also be called through it.
     */
    public static final Companion shared = new Companion();
    /**
     * Shared StringFilters instance; every one of its methods is static.
     */
    public static final StringFilters filters = new StringFilters();

    /**
     * Same as appendFormattedPath with the same arguments.
     */
    public UrlBuilder formatted(String path, String... args) {
        return appendFormattedPath(path, args);
    }

    /**
     * No arguments are passed, so the path must contain no @ segment, or the lookup for an
     * argument throws.
     */
    public UrlBuilder append(String path) {
        return appendFormattedPath(path);
    }

    public UrlBuilder appendFormattedPath(String path, String... args){
        List<String> templateParts = Arrays.asList(path.split("/"));
        List<String> inputParts = new ArrayList<>(Arrays.asList(args));

        for (String templatePart: templateParts) {
            if(templatePart.matches("^@[\\w]*$")) {
                String filtered = inputParts.get(0);
                inputParts.remove(0);
                this.builder.appendPath(filtered);
            } else {
                this.builder.appendPath(templatePart);
            }
        }

        return this;
    }
}
