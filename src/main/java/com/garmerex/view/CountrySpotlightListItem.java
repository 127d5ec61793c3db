package com.garmerex.view;

import com.garmerex.storm.ui.model.Model;

/**
 * Empty model type that adds no fields or behaviour to Model.
 */
public class CountrySpotlightListItem extends Model
{
}
