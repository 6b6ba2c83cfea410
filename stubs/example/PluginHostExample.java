/*
 * Example of the host's part, in place of the Fujaba CASE tool (not rebuilt here): it creates the
 * plug-in, calls initialize(), and offers ShowGALRIZADialog in a menu of the FrameMain stand-in.
 */
package example;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import de.dalremex.galriza.GALRIZAPlugin;
import de.dalremex.galriza.actions.ShowGALRIZADialog;
import de.uni_paderborn.fujaba.app.FrameMain;

public class PluginHostExample
{
	public static void main( String args[] )
	{
		if( !new GALRIZAPlugin().initialize() )
		{
			System.err.println( "GALRIZA plug-in did not initialize" );
			return;
		}
		JMenuItem item = new JMenuItem( new ShowGALRIZADialog() );
		item.setText( "UML TO Z..." );
		JMenu menu = new JMenu( "Tools" );
		menu.add( item );
		JMenuBar bar = new JMenuBar();
		bar.add( menu );

		FrameMain frame = FrameMain.get();
		frame.setJMenuBar( bar );
		frame.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
		frame.setSize( 400, 300 );
		frame.setVisible( true );
	}
}
