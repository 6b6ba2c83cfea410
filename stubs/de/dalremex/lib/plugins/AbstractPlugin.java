/*
 * Stand-in for the Fujaba CASE tool's plug-in base class; Fujaba is the host that loads this
 * plug-in and is not rebuilt here. Only the member GALRIZAPlugin overrides.
 */
package de.dalremex.lib.plugins;

public abstract class AbstractPlugin
{
	/**
	 * Called by the host once the plug-in is created; false means the plug-in could not start.
	 */
	public abstract boolean initialize();
}
