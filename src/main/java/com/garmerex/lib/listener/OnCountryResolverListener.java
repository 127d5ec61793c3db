/*
 * Receives the ISO2 code that ResolveCountryTask found, or null when none.
 */
package com.garmerex.lib.listener;

public interface OnCountryResolverListener
{
	public void onCountryResolved(String code);
}
