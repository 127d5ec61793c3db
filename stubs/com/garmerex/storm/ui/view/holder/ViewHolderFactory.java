package com.garmerex.storm.ui.view.holder;

/** Stand-in for the maker's storm framework, which no registry serves. */
public interface ViewHolderFactory
{
}
