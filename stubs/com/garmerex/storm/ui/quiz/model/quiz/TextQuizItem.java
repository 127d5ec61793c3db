package com.garmerex.storm.ui.quiz.model.quiz;

import com.garmerex.storm.ui.model.Model;

/** Stand-in for the maker's storm framework, which no registry serves. */
public class TextQuizItem extends Model
{
}
