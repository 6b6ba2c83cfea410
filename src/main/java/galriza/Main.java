package galriza;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import galriza.translater.LatexGenerator;
import galriza.translater.ParserUML;

public class Main{
	public Main(){
	}

	/*
	 *lit un  ou plusieurs fichiers xml, contenus dans le vector vFiles
	 *et les  traduits en code latex structurel (OU dynamique)
	 *les rØsultats sont retournØ sous forme du string resultGlob en latex
	*/
	public String getTexTranslate(Vector vFiles){
		String resultGlob="";

		//lier des fichiers avec des structurels avec leurs fichiers correspondants avec des dynamiques
		Hashtable ht=new Hashtable(); //comp dans structuel
		Vector vc1=new Vector();	//connexion dans structuel

		//lire les fichiers structurels
		for(int i=0;i<vFiles.size();i++){
			String nomFile=(String)vFiles.get(i);
			// A file that cannot be read or parsed stops the translation, and the error names it.
			Document document=readDocument(nomFile);
			if(document==null) throw new IllegalArgumentException("Cannot read XML file "+nomFile);
			//si le stereotype de la class est structural
			if(document.getRootElement().getChild("StructuralProfil")!=null){
				ParserUML parser = new ParserUML();
				parser.isDynamique=false;
				parser.setInputFilename(nomFile);
				parser.parse();

				//prendre les components de ce fichier pour aider les fichiers dinamiques
				Vector vec1=parser.stereotype.declaration.vectComponents;
				for(int g=0;g<vec1.size();g++){
					// Each component maps to itself, so a component repeated across files is kept
					// once.
					ht.put(vec1.get(g),vec1.get(g));
				}
				vc1.addAll(parser.stereotype.declaration.vectConnections); //aider les fichiers dynamiques


				LatexGenerator lg = new LatexGenerator(parser.stereotype);
				// Each structural result ends with a newline; dynamic results are appended without
				// one.
				resultGlob=resultGlob+lg.getLatexText()+"\n";
			}
		}

		//lire les fichiers dynamiques
		for(int i=0;i<vFiles.size();i++){
			String nomFile=(String)vFiles.get(i);
			// Every file is parsed again in this pass.
			Document document=readDocument(nomFile);
			//si le stereotype de la class est dynamique
			if(document.getRootElement().getChild("DynamicProfil")!=null){
				ParserUML parser = new ParserUML();
				parser.isDynamique=true;
				parser.setInputFilename(nomFile);
				parser.parseDynamique();
				// ajouter le hash et vecteur recu de structurel à la dynamique
				// a fin d'aider d'extraire le resultat de la dynamique
				parser.dynStereotype.dynDeclaration.htAllComp.putAll(ht);
				// All dynamic files get the same connection vector, not a copy.
				parser.dynStereotype.dynDeclaration.statiqueConnexion=vc1;
				// Must run after both fields above are set, because it reads them.
				parser.dynStereotype.prepareToTranslate();


				LatexGenerator lg = new LatexGenerator(parser.dynStereotype);
				resultGlob=resultGlob+lg.getDynLatexText();
			}
		}
		return resultGlob;
	}

	/*
	 *lire un fichier xml
	 *retourner un object de type Document
	*/
	public Document readDocument(String nomFichier){
		// Any failure is printed and gives null.
		try{
			return new SAXBuilder().build(new File(nomFichier));
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
    	}

	/**
	 * Parses a sample file by relative path and prints nothing.
	 */
	public static void main(String[] args) {
	 	ParserUML parser = new ParserUML();
		parser.setInputFilename("res/ExempleStructurel.xml");
		parser.parse();

	}
}
