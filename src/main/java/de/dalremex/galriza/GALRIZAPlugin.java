/*
 * Plugin class whose initialize always returns true, performing no setup.
 */
package de.dalremex.galriza;

import de.dalremex.lib.plugins.AbstractPlugin;

public class GALRIZAPlugin extends AbstractPlugin
{
	public GALRIZAPlugin()
	{
	}


	//
	// AbstractPlugin
	//

	@Override
	public boolean initialize()
	{
		return true;
	}

}
