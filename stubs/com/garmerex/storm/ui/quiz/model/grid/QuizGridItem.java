package com.garmerex.storm.ui.quiz.model.grid;

import com.garmerex.storm.ui.model.Model;

/** Stand-in for the maker's storm framework, which no registry serves. */
public class QuizGridItem extends Model
{
}
