package com.garmerex.storm.ui.quiz.view.holder.grid;

import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/** Stand-in for the maker's storm framework, which no registry serves. */
public class QuizGridItemViewHolder
{
	public static class Factory implements ViewHolderFactory
	{
	}
}
