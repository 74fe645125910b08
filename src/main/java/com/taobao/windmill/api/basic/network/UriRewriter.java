package com.taobao.windmill.api.basic.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

/**
 * Uri rewriter
 */
public class UriRewriter {
    public static String WEB = "web";
    public static String REQUEST = "request";
    public static String BUNDLE = "bundle";
    public static String FONT = "font";
    public static String IMAGE = "image";
    public static String LINK = "link";
    public static String VIDEO = "video";
    public static String OTHERS = "others";

    /**
     * Uri rewrite
     *
     * @param host      base uri that relative uris are resolved against
     * @param type      web, request, bundle, font, image, link, video, others
     * @param resultUri Original resource uri
     * @return the resolved uri, or the original one if it is absolute or no host is given
     */
    @NonNull
    public static Uri rewrite(String host, String type, Uri resultUri) {
        // With no host, nothing can be resolved and the uri is returned unchanged.
        if (TextUtils.isEmpty(host))
            return resultUri;

        Uri baseUri = Uri.parse(host);

        Uri.Builder builder = resultUri.buildUpon();
        if (resultUri.isRelative()) {
            // A relative uri with an empty path, such as "?a=1", resolves to the bare base uri and
            // loses its query. An empty image uri is the exception and stays empty.
            if (resultUri.getEncodedPath().length() == 0) {
                if (IMAGE.equals(type) && TextUtils.isEmpty(resultUri.toString())) {
                    return resultUri;
                }
                return baseUri;
            } else {
                builder = buildRelativeURI(builder, baseUri, resultUri);
                return builder.build();
            }
        } else {
            return resultUri;
        }
    }

    private static Uri.Builder buildRelativeURI(
            Uri.Builder uriBuilder, Uri baseUri, Uri relativeUri) {
        // See if we've got a net_path, which means keep the scheme and
        // jump straight to the host
        if (relativeUri.getAuthority() != null)
            return uriBuilder.scheme(baseUri.getScheme());

        // copy the stuff specific to this URI
        uriBuilder
                .encodedAuthority(baseUri.getEncodedAuthority())
                .scheme(baseUri.getScheme())
                .path(null);

        // An absolute path replaces the base path completely.
        if (relativeUri.getPath().startsWith("/"))
            uriBuilder.appendEncodedPath(relativeUri.getEncodedPath().substring(1));
        else {
            // combine base + rel paths
            List<String> basePaths = baseUri.getPathSegments();
            int end = !baseUri.getPath().endsWith("/") ?
                    1 : 0;

            for (int i = 0; i < basePaths.size() - end; ++i)
                uriBuilder.appendEncodedPath(basePaths.get(i));

            uriBuilder.appendEncodedPath(relativeUri.getEncodedPath());
        }

        return uriBuilder;
    }

}
