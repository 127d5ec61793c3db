/*
 * A country read from cross_borders.json: its code and its names keyed by language code.
 */
package com.garmerex.model;

import com.garmerex.storm.ui.model.property.TextProperty;

/**
 * A country of cross_borders.json.
 */
public class Country
{
	private String code;
	private TextProperty name;

	public String getCode()
	{
		return code;
	}

	public TextProperty getName()
	{
		return name;
	}
}
