package com.garmerex.view.holder;

import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/**
 * Its Factory is what the view factory returns for "_Card" views.
 */
public class CardViewHolder
{
	public static class Factory implements ViewHolderFactory
	{
	}
}
