/*
 * The entity's text is sent on a new thread. For a 2xx code, onSuccess runs on the main looper;
 * other codes only reach setConnectionInfo, and an IOException is only logged.
 */
package net.callumtaylor.asynchttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.callumtaylor.asynchttp.obj.entity.JsonEntity;
import net.callumtaylor.asynchttp.response.JsonResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for the AsyncHttpClient library, which no registry serves: HTTP requests to paths under a
 * base URL, made off the main thread.
 */
public class AsyncHttpClient
{
	private String baseUrl;

	public AsyncHttpClient(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public void post(final String path, final JsonEntity entity, final JsonResponseHandler handler)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream())
					{
						out.write(entity.toString().getBytes("UTF-8"));
					}

					int code = connection.getResponseCode();
					InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
					String response = "";
					if (in != null)
					{
						Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
						response = s.hasNext() ? s.next() : "";
						s.close();
					}

					handler.setConnectionInfo("POST " + baseUrl + path + " " + entity + " -> " + code + " " + response);
					if (code / 100 == 2)
					{
						new Handler(Looper.getMainLooper()).post(new Runnable()
						{
							@Override
							public void run()
							{
								handler.onSuccess();
							}
						});
					}
				}
				catch (IOException e)
				{
					Log.e("AsyncHttpClient", "POST " + baseUrl + path + " failed", e);
				}
			}
		}).start();
	}
}
