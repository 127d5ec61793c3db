package com.garmerex.storm.ui.view.holder.list;

import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/** Stand-in for the maker's storm framework, which no registry serves. */
public class LogoListItemViewHolder
{
	public static class Factory implements ViewHolderFactory
	{
	}
}
