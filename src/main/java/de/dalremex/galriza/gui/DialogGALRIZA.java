/*
 * Modal dialog in which the user collects XML file paths and turns them into a single LaTeX file.
 * The vFiles vector holds the paths and is shown by the JList, which is refreshed with setListData
 * after each add or delete. actionPerformed dispatches on the button label text, so a label and
 * the string it is compared with must stay identical. TRANSLATE hands the vector to
 * Main.getTexTranslate and writes the returned text to the chosen file.
 */
package de.dalremex.galriza.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import galriza.Main;

/**
 * fenetre principal de UML TO Z
*/
public class DialogGALRIZA extends JDialog implements ActionListener
{
//liste des boutons
JButton addXML, suppXML, translate, fermer;
JTextArea textFiles;
/**
 * Paths in selection order; duplicates are kept and positions match the JList rows.
 */
Vector vFiles;
JList listFiles;

	public DialogGALRIZA( Frame parent)
   	{
		super( parent, "UML TO Z",  true );
		addXML=new JButton("ADD XML FILE");
		suppXML=new JButton("DELETE XML FILE");
		translate=new JButton("TRANSLATE");
		fermer=new JButton("CLOSE");

		textFiles=new JTextArea();

		vFiles=new Vector();

		listFiles=new JList();

		setSize(360,350);

		setLocationRelativeTo(getParent());


		addXML.setBounds(30,9,300,20);
		addXML.addActionListener(this);

		suppXML.setBounds(30,30,300,20);
		suppXML.addActionListener(this);

		textFiles.setEditable(false);

		fermer.setBounds(30,286,300,20);
		fermer.addActionListener(this);

		translate.setBounds(30,265,300,20);
		translate.addActionListener(this);
		//-------------------------------------------------------------------------
		this.getContentPane().setLayout(null);

		// The content pane has no layout manager, so the fixed bounds set earlier decide where
		// each component sits.
		this.getContentPane().add(addXML);
		this.getContentPane().add(suppXML);
		this.getContentPane().add(fermer);
		this.getContentPane().add(translate);
		JScrollPane pListFiles=new JScrollPane(listFiles);
   		pListFiles.setBounds(30,55,300,200);
		this.getContentPane().add(pListFiles);
	}

/**
 * action sur les boutons
 */
	public void actionPerformed(ActionEvent event)
	{
		String commande=event.getActionCommand();
		if(commande.equals("ADD XML FILE"))
		{
			JFileChooser jfc = new JFileChooser();
			jfc.setMultiSelectionEnabled(true);
			int retVal = jfc.showOpenDialog(this);
			if ( retVal == JFileChooser.APPROVE_OPTION)
			{
				File fileXML[] = jfc.getSelectedFiles();
				for(int i=0;i<fileXML.length;i++)
				{
					// Each chosen path is appended even if it is already listed.
					vFiles.add(fileXML[i].getPath());
					listFiles.setListData(vFiles);
				}
			}
		}
		else
		if(commande.equals("TRANSLATE"))
		{
			JFileChooser jfc = new JFileChooser();
			int retVal = jfc.showSaveDialog(this);
			if ( retVal == JFileChooser.APPROVE_OPTION)
			{
				File fileTex =  jfc.getSelectedFile();
				// Case-sensitive check of the last four characters: /tmp/out becomes /tmp/out.tex,
				// /tmp/out.tex is kept, and /tmp/out.TEX becomes /tmp/out.TEX.tex.
				if(!fileTex.getAbsolutePath().substring(fileTex.getAbsolutePath().length()-4).equals(".tex"))
				fileTex=new File(fileTex.getAbsolutePath()+".tex");
				try
			   	{
					// Translation runs before the target is created or truncated, so a failed
					// translation leaves it as it was.
				   	String zTranslate=new Main().getTexTranslate(vFiles);
					FileWriter fileWrite=new FileWriter(fileTex);
					try
					{
						fileWrite.write(zTranslate);
					}
					finally
					{
						fileWrite.close();
					}
			   	}
			   	catch(Exception e)
			   	{
			   		// Errors go to the console and to the user.
			   		System.out.println(e);
			   		JOptionPane.showMessageDialog(this, e.toString(), "UML TO Z", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else
		if(commande.equals("DELETE XML FILE"))
		{
			// With several rows selected this is the lowest index, so one path is removed per
			// click; -1 means nothing is selected.
			int select=listFiles.getSelectedIndex();
			if(select!=-1)
			{
				vFiles.remove(select);
				listFiles.setListData(vFiles);
			}
		}

		else
		if(commande.equals("CLOSE"))
		this.setVisible(false);
	}

  	/**
  	 * Runs the dialog without an owner; being modal, setVisible returns only once the dialog is
  	 * hidden.
  	 */
  	public static void main(String args[])
	{
		DialogGALRIZA UMLZ=new DialogGALRIZA(null);
		UMLZ.setVisible(true);
	}
}
