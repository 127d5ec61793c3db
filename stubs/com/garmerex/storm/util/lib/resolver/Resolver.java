package com.garmerex.storm.util.lib.resolver;

import android.net.Uri;

import java.io.InputStream;

/**
 * Stand-in for the maker's storm framework, which no registry serves: turns the URIs of one scheme
 * into other URIs and into file streams.
 */
public abstract class Resolver
{
	public abstract Uri resolveUri(Uri uri);

	public abstract InputStream resolveFile(Uri uri);
}
