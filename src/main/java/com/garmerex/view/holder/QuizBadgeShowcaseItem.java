package com.garmerex.view.holder;

import com.garmerex.storm.ui.model.Model;

/**
 * Empty Model subclass declared beside the view holders, adding nothing.
 */
public class QuizBadgeShowcaseItem extends Model
{
}
