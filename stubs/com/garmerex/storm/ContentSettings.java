package com.garmerex.storm;

/**
 * Stand-in for the maker's storm framework, which no registry serves: where the content server is,
 * the content version and the app id, set by the app at its start.
 */
public class ContentSettings
{
	private static final ContentSettings INSTANCE = new ContentSettings();

	private String contentBaseUrl;
	private String contentVersion;
	private String appId;

	public static ContentSettings getInstance()
	{
		return INSTANCE;
	}

	public String getContentBaseUrl()
	{
		return contentBaseUrl;
	}

	public void setContentBaseUrl(String contentBaseUrl)
	{
		this.contentBaseUrl = contentBaseUrl;
	}

	public String getContentVersion()
	{
		return contentVersion;
	}

	public void setContentVersion(String contentVersion)
	{
		this.contentVersion = contentVersion;
	}

	public String getAppId()
	{
		return appId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}
}
