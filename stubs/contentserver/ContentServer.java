package contentserver;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the app's content server, which can't be had here: a small HTTP server on this
 * machine that takes push token registrations, POSTed as JSON to {version}push/token/, keeps and
 * prints each one and answers with it.
 */
public class ContentServer
{
	private final HttpServer server;
	private final BlockingQueue<String> registrations = new LinkedBlockingQueue<>();

	public ContentServer(int port, String contentVersion) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/" + contentVersion + "push/token/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				Scanner s = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				String body = s.hasNext() ? s.next() : "";
				int code = 201;
				if (!"POST".equals(exchange.getRequestMethod()))
				{
					code = 405;
				}
				else
				{
					try
					{
						body = JsonParser.parseString(body).getAsJsonObject().toString();
						registrations.add(body);
						System.out.println("Content server: push token registration " + body);
					}
					catch (JsonSyntaxException | IllegalStateException e)
					{
						code = 400;
					}
				}

				byte[] answer = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(code, answer.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(answer);
				}
			}
		});
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/**
	 * @return the registrations received, oldest first
	 */
	public BlockingQueue<String> getRegistrations()
	{
		return registrations;
	}

	public void stop()
	{
		server.stop(0);
	}
}
