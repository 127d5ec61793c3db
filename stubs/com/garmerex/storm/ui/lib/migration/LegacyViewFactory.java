/*
 * Each registered model class is stored under its simple name, so lookups match by class name
 * alone. A name that was never registered gives null from both getters, and QuizPage is registered
 * with a null holder.
 */
package com.garmerex.storm.ui.lib.migration;

import com.garmerex.storm.ui.model.Model;
import com.garmerex.storm.ui.model.list.LogoListItem;
import com.garmerex.storm.ui.model.list.VideoListItem;
import com.garmerex.storm.ui.quiz.model.grid.QuizGridItem;
import com.garmerex.storm.ui.quiz.model.list.collection.QuizCollectionItem;
import com.garmerex.storm.ui.quiz.model.page.QuizPage;
import com.garmerex.storm.ui.quiz.model.quiz.AreaQuizItem;
import com.garmerex.storm.ui.quiz.model.quiz.ImageQuizItem;
import com.garmerex.storm.ui.quiz.model.quiz.SliderQuizItem;
import com.garmerex.storm.ui.quiz.model.quiz.TextQuizItem;
import com.garmerex.storm.ui.quiz.view.holder.AreaQuizItemViewHolder;
import com.garmerex.storm.ui.quiz.view.holder.ImageQuizItemViewHolder;
import com.garmerex.storm.ui.quiz.view.holder.SliderQuizItemViewHolder;
import com.garmerex.storm.ui.quiz.view.holder.TextQuizItemViewHolder;
import com.garmerex.storm.ui.quiz.view.holder.grid.QuizGridItemViewHolder;
import com.garmerex.storm.ui.quiz.view.holder.list.QuizCollectionItemViewHolder;
import com.garmerex.storm.ui.view.holder.ViewHolderFactory;
import com.garmerex.storm.ui.view.holder.list.LogoListItemViewHolder;
import com.garmerex.storm.ui.view.holder.list.VideoListItemViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's storm framework, which no registry serves: maps the framework's own view
 * names, those of its models, to the model and view holder classes; any other name gives null.
 */
public class LegacyViewFactory
{
	private static final Map<String, Class<? extends Model>> MODELS = new HashMap<>();
	private static final Map<String, Class<? extends ViewHolderFactory>> HOLDERS = new HashMap<>();

	static
	{
		register(VideoListItem.class, VideoListItemViewHolder.Factory.class);
		register(LogoListItem.class, LogoListItemViewHolder.Factory.class);
		register(TextQuizItem.class, TextQuizItemViewHolder.Factory.class);
		register(ImageQuizItem.class, ImageQuizItemViewHolder.Factory.class);
		register(SliderQuizItem.class, SliderQuizItemViewHolder.Factory.class);
		register(AreaQuizItem.class, AreaQuizItemViewHolder.Factory.class);
		register(QuizGridItem.class, QuizGridItemViewHolder.Factory.class);
		register(QuizCollectionItem.class, QuizCollectionItemViewHolder.Factory.class);
		register(QuizPage.class, null);
	}

	private static void register(Class<? extends Model> model, Class<? extends ViewHolderFactory> holder)
	{
		MODELS.put(model.getSimpleName(), model);
		HOLDERS.put(model.getSimpleName(), holder);
	}

	public Class<? extends Model> getModelForView(String viewName)
	{
		return MODELS.get(viewName);
	}

	public Class<? extends ViewHolderFactory> getHolderForView(String name)
	{
		return HOLDERS.get(name);
	}
}
