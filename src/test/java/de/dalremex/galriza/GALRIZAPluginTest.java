/*
 * Starts the example host on the event thread, clicks the first item of its first menu, and polls
 * the open windows until a DialogGALRIZA shows. It then checks that the dialog is modal and owned
 * by FrameMain, disposes it and the frame, and waits for the click to return.
 */
package de.dalremex.galriza;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import de.dalremex.galriza.gui.DialogGALRIZA;
import de.uni_paderborn.fujaba.app.FrameMain;
import example.PluginHostExample;

/** Runs under a display (Xvfb in CI). */
public class GALRIZAPluginTest
{
	@Test
	public void hostMenuOpensTheModalDialogOverFrameMain() throws Exception
	{
		// invokeAndWait makes sure the frame and its menu bar exist before the click is posted.
		SwingUtilities.invokeAndWait( () -> PluginHostExample.main( new String[0] ) );
		CountDownLatch done = new CountDownLatch( 1 );
		// The click is posted with invokeLater because a modal dialog blocks inside doClick until
		// it closes, so the latch drops to zero only once the dialog is gone.
		SwingUtilities.invokeLater( () -> { FrameMain.get().getJMenuBar().getMenu( 0 ).getItem( 0 ).doClick(); done.countDown(); } );

		DialogGALRIZA dialog = null;
		// Polls up to 200 times with a 50 ms sleep, about ten seconds, while the event thread
		// opens the dialog.
		for( int i = 0; dialog == null && i < 200; i++, Thread.sleep( 50 ) )
			for( Window w : Window.getWindows() )
				if( w.isShowing() && w instanceof DialogGALRIZA )
					dialog = (DialogGALRIZA) w;
		if( dialog == null )
			fail( "the dialog did not open" );
		assertSame( FrameMain.get(), dialog.getOwner() );
		assertTrue( dialog.isModal() );

		DialogGALRIZA d = dialog;
		// Disposing the modal dialog lets the blocked doClick return and release the latch awaited
		// below.
		SwingUtilities.invokeAndWait( d::dispose );
		assertTrue( done.await( 10, TimeUnit.SECONDS ) );
		SwingUtilities.invokeAndWait( FrameMain.get()::dispose );
	}
}
