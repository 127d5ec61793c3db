package com.garmerex.storm.ui.model;

/** Stand-in for the maker's storm framework, which no registry serves. */
public abstract class Model
{
}
