/*
 * Swing action that opens a new modal translation dialog, parented to the frame FrameMain.get()
 * returns, each time it is triggered.
 */
package de.dalremex.galriza.actions;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.dalremex.galriza.gui.DialogGALRIZA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowGALRIZADialog extends AbstractAction
{
	public ShowGALRIZADialog()
	{
	}


	//
	// implementation of abstract methods
	//

	public void actionPerformed( ActionEvent event )
	{
		new DialogGALRIZA( FrameMain.get() ).setVisible( true );
	}
}
