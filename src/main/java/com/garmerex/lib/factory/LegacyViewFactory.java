/*
 * Resolves a view name to two classes: the model that content is parsed into and the view holder
 * factory that displays it. Names are matched exactly against the constants of the nested enum.
 * Any name that is not a constant is passed on to the parent factory, so the enum only adds or
 * overrides mappings.
 */
package com.garmerex.lib.factory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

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
import com.garmerex.view.Card;
import com.garmerex.view.CountrySpotlightListItem;
import com.garmerex.view.TimerLinkProperty;
import com.garmerex.view.holder.CardViewHolder;
import com.garmerex.view.holder.CountrySpotlightItemViewHolder;
import com.garmerex.view.holder.QuizBadgeShowcaseItem;
import com.garmerex.view.holder.QuizBadgeShowcaseItemViewHolder;

/**
 * Maps legacy view names to their model and view holder classes, falling back to the parent factory
 */
public class LegacyViewFactory extends com.garmerex.storm.ui.lib.migration.LegacyViewFactory {

	/**
	 * Each constant's name is the view name that valueOf matches, so it must be spelled exactly as
	 * the incoming name, case and leading underscore included: "_Card" matches, but "Card" does
	 * not and goes to the parent.
	 */
	public enum LegacyView {
		_Card(Card.class, CardViewHolder.Factory.class),
		_CountrySpotlightListItem(CountrySpotlightListItem.class, CountrySpotlightItemViewHolder.Factory.class),

		MultiVideoListItemView(VideoListItem.class, VideoListItemViewHolder.Factory.class),
		LockedLogoListItemView(LogoListItem.class, LogoListItemViewHolder.Factory.class),
		TextSelectionQuestion(TextQuizItem.class, TextQuizItemViewHolder.Factory.class),
		QuizGridCell(QuizGridItem.class, QuizGridItemViewHolder.Factory.class),
		QuizCollectionCell(QuizCollectionItem.class, QuizCollectionItemViewHolder.Factory.class),
		ImageSelectionQuestion(ImageQuizItem.class, ImageQuizItemViewHolder.Factory.class),
		ImageSliderSelectionQuestion(SliderQuizItem.class, SliderQuizItemViewHolder.Factory.class),
		AreaSelectionQuestion(AreaQuizItem.class, AreaQuizItemViewHolder.Factory.class),
		QuizBadgeShowcase(QuizBadgeShowcaseItem.class, QuizBadgeShowcaseItemViewHolder.Factory.class),
		/**
		 * These two have no holder, so getHolderForView returns null for them without asking the
		 * parent, while getModelForView still returns their model.
		 */
		QuizPage(QuizPage.class, null),
		TimerLink(TimerLinkProperty.class, null);

		private Class<? extends Model> model;
		private Class<? extends ViewHolderFactory> holder;

		LegacyView(Class<? extends Model> model, Class<? extends ViewHolderFactory> holder)
		{
			this.model = model;
			this.holder = holder;
		}

		public Class<? extends ViewHolderFactory> getHolderClass()
		{
			return holder;
		}

		public Class<? extends Model> getModelClass()
		{
			return model;
		}
	}

	/**
	 * Uses the model class of the enum constant named viewName. valueOf throws for a name with no
	 * constant, and the catch then takes the parent's answer, which may be null.
	 */
	@Nullable
	@Override
	public Class<? extends Model> getModelForView(@NonNull String viewName)
	{
		Class<? extends Model> clazz;
		try {
			clazz = LegacyView.valueOf(viewName).getModelClass();
		} catch (Exception e) {
			clazz = super.getModelForView(viewName);
		}

		return clazz;
	}

	/**
	 * Same lookup as getModelForView, but for the holder factory. A null name makes valueOf throw
	 * a NullPointerException, which the catch also routes to the parent.
	 */
	@Nullable
	@Override
	public Class<? extends ViewHolderFactory> getHolderForView(String name)
	{
		Class<? extends ViewHolderFactory> clazz;

		try {
			clazz = LegacyView.valueOf(name).getHolderClass();

		} catch (Exception e) {
			clazz = super.getHolderForView(name);
		}

		return clazz;
	}

}
