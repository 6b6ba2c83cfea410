/*
 * Stand-in for the Fujaba CASE tool's main window; Fujaba is the host that loads this plug-in and
 * is not rebuilt here. A plain empty frame, created on first use.
 */
package de.uni_paderborn.fujaba.app;

import javax.swing.JFrame;

public class FrameMain extends JFrame
{
	private static FrameMain frame;

	private FrameMain()
	{
		super( "Fujaba" );
	}

	public static synchronized FrameMain get()
	{
		if( frame == null )
		{
			frame = new FrameMain();
		}
		return frame;
	}
}
