package com.garmerex.storm.language.lib.processor;

/**
 * Stand-in for the maker's storm framework, which no registry serves: a value to put in place of
 * {KEY} in a localised text.
 */
public class Mapping
{
	private String key;
	private String value;

	public Mapping(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}
