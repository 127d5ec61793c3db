package com.garmerex.view;

import com.garmerex.storm.ui.model.Model;

/**
 * Empty model type that the view factory returns for the "_Card" name.
 */
public class Card extends Model
{
}
