package com.garmerex.storm;

import android.content.Context;
import android.net.Uri;

import com.garmerex.storm.ui.lib.migration.LegacyViewFactory;
import com.garmerex.storm.util.lib.resolver.Resolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's storm framework, which no registry serves: the view factory, the URI
 * resolvers by scheme and the file factory that loads URIs through them.
 */
public class UiSettings
{
	private static final UiSettings INSTANCE = new UiSettings();

	private Context context;
	private LegacyViewFactory viewFactory;
	private final Map<String, Resolver> uriResolvers = new HashMap<>();
	private final FileFactory fileFactory = new FileFactory();

	public static UiSettings getInstance()
	{
		return INSTANCE;
	}

	public void setContext(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public LegacyViewFactory getViewFactory()
	{
		return viewFactory;
	}

	public void setViewFactory(LegacyViewFactory viewFactory)
	{
		this.viewFactory = viewFactory;
	}

	public void registerUriResolver(String scheme, Resolver resolver)
	{
		uriResolvers.put(scheme, resolver);
	}

	public FileFactory getFileFactory()
	{
		return fileFactory;
	}

	public class FileFactory
	{
		/**
		 * cache:// URIs are files of the content bundle that the app ships as its assets; other
		 * schemes go to the resolver registered for them.
		 *
		 * @return the file's stream, or null when there is no such file
		 */
		public InputStream loadFromUri(Uri uri)
		{
			if ("cache".equals(uri.getScheme()))
			{
				try
				{
					return context.getAssets().open(uri.getHost() + uri.getPath());
				}
				catch (IOException e)
				{
					return null;
				}
			}

			Resolver resolver = uriResolvers.get(uri.getScheme());
			return resolver == null ? null : resolver.resolveFile(uri);
		}
	}
}
