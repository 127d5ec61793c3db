package net.callumtaylor.asynchttp.response;

/**
 * Stand-in for the AsyncHttpClient library, which no registry serves: told on the main thread when a
 * request got a 2xx answer.
 */
public abstract class JsonResponseHandler
{
	private String connectionInfo;

	public abstract void onSuccess();

	/**
	 * @return what was sent and what came back
	 */
	public String getConnectionInfo()
	{
		return connectionInfo;
	}

	public void setConnectionInfo(String connectionInfo)
	{
		this.connectionInfo = connectionInfo;
	}
}
