package com.garmerex.lib.resolver;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.garmerex.gdpc.fa.R;
import com.garmerex.storm.util.lib.resolver.Resolver;

import java.io.InputStream;

public class NativeResolver extends Resolver
{
    private Context context;

    public NativeResolver(Context context)
    {
        this.context = context;
    }

    /**
     * Resolves an app://native URI to a local drawable URI
     *
     * @param uri The URI to resolve
     *
     * @return The resolved URI, or the original URI if it could not be resolved
     *
     * @override
     */
    @Nullable
    @Override
    public Uri resolveUri(Uri uri)
    {
        // This will match all app://native/* URIs
        if("app".equalsIgnoreCase(uri.getScheme()) && "native".equalsIgnoreCase(uri.getHost()))
        {
            String path = uri.getLastPathSegment();

            if("learn".equalsIgnoreCase(path))
            {
                uri = Uri.parse("drawable://" + R.drawable.ic_learn);
            }
            else if("prepare".equalsIgnoreCase(path))
            {
                uri = Uri.parse("drawable://" + R.drawable.ic_prep);
            }
            else if("emergency".equalsIgnoreCase(path))
            {
                uri = Uri.parse("drawable://" + R.drawable.ic_emergency);
            }
            else if("test".equalsIgnoreCase(path))
            {
                uri = Uri.parse("drawable://" + R.drawable.ic_tests);
            }
        }

        // Anything other than the four names, including a URI with no path, comes back unchanged
        // rather than null.
        return uri;
    }

    /**
     * Resolves an app://native URI to a local file stream but only for specific files
     *
     * @param uri The URI to resolve
     *
     * @return The resolved stream, or returns null if it could not be resolved
     *
     * @override
     */
    @Nullable
    @Override
    public InputStream resolveFile(Uri uri)
    {
        // This will match all app://native/* URIs
        if("app".equalsIgnoreCase(uri.getScheme()) && "native".equalsIgnoreCase(uri.getHost()))
        {
            String path = uri.getLastPathSegment();

            if("learn".equalsIgnoreCase(path))
            {
                // Each call opens a new stream over the resource's raw bytes, and closing it is
                // left to the caller.
                return context.getResources().openRawResource(R.drawable.ic_learn);
            }
            else if("prepare".equalsIgnoreCase(path))
            {
                return context.getResources().openRawResource(R.drawable.ic_prep);
            }
            else if("emergency".equalsIgnoreCase(path))
            {
                return context.getResources().openRawResource(R.drawable.ic_emergency);
            }
            else if("test".equalsIgnoreCase(path))
            {
                return context.getResources().openRawResource(R.drawable.ic_tests);
            }
        }

        // Null here means this resolver has no file for the URI.
        return null;
    }
}
