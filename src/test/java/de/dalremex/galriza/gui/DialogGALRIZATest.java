/*
 * Drives the dialog's buttons through real file choosers: a helper finds the chooser that a click
 * opens, fills in the given files and approves it, and the tests then read the dialog's list
 * model, its vFiles or the written .tex file. One test checks that two added paths are listed in
 * order and that delete removes only the selected row. The other shows the dialog modally, adds
 * two sample models, translates them into a file and closes the dialog with fermer.
 */
package de.dalremex.galriza.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs under a display (Xvfb in CI): the buttons open real file choosers. */
public class DialogGALRIZATest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Clicks the button on the event thread, approves the chooser it opens with the files, and waits for the action to end. */
	static void clickAndChoose( JButton button, File... files ) throws Exception
	{
		CountDownLatch done = new CountDownLatch( 1 );
		// Posted rather than run with invokeAndWait because the chooser is modal and doClick
		// blocks until it closes; done reaches zero only after the whole button action has ended.
		SwingUtilities.invokeLater( () -> { button.doClick(); done.countDown(); } );
		JFileChooser chooser = null;
		// Polls up to 200 times at 50 ms; a window counts as the chooser when it is a showing
		// JDialog whose first content-pane component is a JFileChooser.
		for( int i = 0; chooser == null && i < 200; i++, Thread.sleep( 50 ) )
			for( Window w : Window.getWindows() )
				if( w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent( 0 ) instanceof JFileChooser )
					chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent( 0 );
		if( chooser == null )
			fail( "no file chooser opened" );
		JFileChooser c = chooser;
		SwingUtilities.invokeAndWait( () -> {
			// A chooser without multi-selection is given only the first file.
			if( c.isMultiSelectionEnabled() ) c.setSelectedFiles( files ); else c.setSelectedFile( files[0] );
			c.approveSelection();
		} );
		assertTrue( done.await( 10, TimeUnit.SECONDS ) );
	}

	static void click( JButton button ) throws Exception
	{
		SwingUtilities.invokeAndWait( button::doClick );
	}

	@Test
	public void addListsPathsAndDeleteRemovesTheSelectedRowOnly() throws Exception
	{
		DialogGALRIZA dialog = new DialogGALRIZA( null );
		File a = tmp.newFile( "a.xml" ), b = tmp.newFile( "b.xml" );
		clickAndChoose( dialog.addXML, a, b );
		ListModel rows = dialog.listFiles.getModel();
		assertEquals( 2, rows.getSize() );
		assertEquals( a.getPath(), rows.getElementAt( 0 ) );

		// No row is selected yet, so this delete leaves both paths in vFiles in the order they
		// were added.
		click( dialog.suppXML );
		assertEquals( Arrays.asList( a.getPath(), b.getPath() ), dialog.vFiles );

		dialog.listFiles.setSelectedIndex( 0 );
		click( dialog.suppXML );
		assertEquals( Arrays.asList( b.getPath() ), dialog.vFiles );
		assertEquals( 1, dialog.listFiles.getModel().getSize() );
		dialog.dispose();
	}

	@Test
	public void translateWritesTheListedFilesToATexFile() throws Exception
	{
		DialogGALRIZA dialog = new DialogGALRIZA( null );
		CountDownLatch closed = new CountDownLatch( 1 );
		// setVisible(true) on a modal dialog blocks, so it runs in a posted task and closed counts
		// down only once the dialog is hidden again.
		SwingUtilities.invokeLater( () -> { dialog.setVisible( true ); closed.countDown(); } );
		for( int i = 0; !dialog.isShowing() && i < 200; i++ )
			Thread.sleep( 50 );
		clickAndChoose( dialog.addXML, new File( "res/ExempleStructurel.xml" ), new File( "src/test/resources/ExempleDynamique.xml" ) );
		// The chooser is given "sortie" with no extension, and the test then reads "sortie.tex".
		clickAndChoose( dialog.translate, new File( tmp.getRoot(), "sortie" ) );
		String tex = new String( Files.readAllBytes( new File( tmp.getRoot(), "sortie.tex" ).toPath() ) );
		assertTrue( tex.contains( "\\begin{schema}{ClientServer}" ) );
		assertTrue( tex.contains( "\\begin{schema}{SwapClientForDatabase}" ) );
		assertFalse( tex.contains( "null" ) );

		click( dialog.fermer );
		assertTrue( closed.await( 10, TimeUnit.SECONDS ) );
		dialog.dispose();
	}
}
