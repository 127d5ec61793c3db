package com.garmerex.storm.ui.model.property;

import java.util.Map;

/**
 * Stand-in for the maker's storm framework, which no registry serves: a text in several languages,
 * by language code.
 */
public class TextProperty
{
	private Map<String, String> content;

	public Map<String, String> getContent()
	{
		return content;
	}

	public void setContent(Map<String, String> content)
	{
		this.content = content;
	}
}
