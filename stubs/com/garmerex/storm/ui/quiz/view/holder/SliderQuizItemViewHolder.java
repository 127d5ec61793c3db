package com.garmerex.storm.ui.quiz.view.holder;

import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/** Stand-in for the maker's storm framework, which no registry serves. */
public class SliderQuizItemViewHolder
{
	public static class Factory implements ViewHolderFactory
	{
	}
}
