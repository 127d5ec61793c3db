package com.garmerex.storm.ui.model.list;

import com.garmerex.storm.ui.model.Model;

/** Stand-in for the maker's storm framework, which no registry serves. */
public class LogoListItem extends Model
{
}
