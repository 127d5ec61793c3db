package com.garmerex.view.holder;

import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/**
 * Holds only an empty Factory implementing the framework's ViewHolderFactory.
 */
public class CountrySpotlightItemViewHolder
{
	public static class Factory implements ViewHolderFactory
	{
	}
}
