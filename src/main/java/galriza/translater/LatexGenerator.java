/*
 * Builds LaTeX text in Z notation from a parsed stereotype. getLatexText writes the state schema:
 * given sets for the components, a finite subset per component, a relation per connection whose
 * domain and range are bounded by those subsets, and one predicate per constraint line.
 * getDynLatexText writes an operation schema that changes the project state and declares the
 * affected components as inputs. Constraint lines go through Grammaire to build an ocl tree and
 * then through the Translater loaded from Translate.xml, and every underscore in the finished text
 * is escaped for LaTeX.
 */
package galriza.translater;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import galriza.stereotype.DynamiqueStereotype;
import galriza.stereotype.Stereotype;

public class LatexGenerator {

	public Stereotype ste = null;
	public DynamiqueStereotype dste = null;
	/**
	 * Shared by all constraint lines of one generator; it is built with dste in the dynamic case.
	 */
	Translater tl = null;
	
	public LatexGenerator(Stereotype ste) {
		this.ste = ste;
		tl=new Translater();
		tl.setXMLTranslater("Translate.xml");
	}
	public LatexGenerator(DynamiqueStereotype dste) {
		this.dste = dste;
		tl=new Translater(dste);
		tl.setXMLTranslater("Translate.xml");
	}
		
	public String getLatexText(){
		
		String latexText="";
		
		latexText=latexText+"";
		//**************************  z schema **************************
		latexText=latexText+"\\begin{zed}"+"\n";
		//*********  [Components]   **********
		latexText=latexText+"[";
		// At least one component is needed, because the first is written before the
		// comma-separated loop. Trace: components A and B give [A,B].
		Vector v = this.ste.declaration.vectComponents;
		latexText=latexText+v.get(0);
		for (int i=1;i<v.size();i++){
			latexText=latexText+","+v.get(i);
		}
		latexText=latexText+"]"+"\n";
		latexText=latexText+"\\end{zed}"+"\n\n";
		latexText=latexText+"\\begin{schema}{"+this.ste.projectName+"}"+"\n";
		
		for (int i=0;i<v.size();i++){
			latexText = latexText+"sub_"+v.get(i)+" : "+"\\finset "+v.get(i)+"\\\\"+"\n";
		}
			
		Vector vConn = this.ste.declaration.vectConnections;
		
		String conn[]=null;
		// Each connection is a two-string array; ends A and B give the declaration AToB : A \rel
		// B.
		for (int i=0;i<vConn.size();i++){
			conn = (String[])vConn.get(i);
			latexText = latexText+conn[0]+"To"+conn[1]+" : "+conn[0]+" "+"\\rel"+" "+conn[1]+"\\\\"+"\n";
		}
		latexText=latexText+"\\where"+"\n";
		
		// Bounds each relation by the declared subsets, e.g. \dom AToB \subseteq sub_A \land \ran
		// AToB \subseteq sub_B.
		for (int i=0;i<vConn.size();i++){
			conn = (String[])vConn.get(i);
			latexText = latexText+"\\dom "+conn[0]+"To"+conn[1]+" "+"\\subseteq"+" "+"sub_"+conn[0]+" \\land "+" \\ran "+conn[0]+"To"+conn[1]+" "+"\\subseteq"+" sub_"+conn[1]+"\\\\"+"\n";
		}
		
		Vector vConstraintes = this.ste.constrainte.vectLineConstraintes;
		
		for (int i=0;i<vConstraintes.size();i++){
			
			// init_ is called before each line, ahead of building and translating its tree. Each
			// line becomes a top-level exp decoded by a fresh Grammaire before preTranslate reads
			// the tree.
			tl.init_();
			Element node = new Element("ocl");
			node.setAttribute("val",(String)vConstraintes.get(i));
			node.setAttribute("type","exp");
			Grammaire g = new Grammaire(this.ste);
			g.execute(node);
			String p = tl.preTranslate(node);
			
			latexText = latexText+p+"\\\\"+"\n";
			
			
		}
		
		latexText = latexText+"\\end{schema}"+"\n";
		
		// Escaping is done once over the whole text, so generated names such as sub_A and
		// translated constraints are covered alike; the LaTeX commands written in this method
		// contain no underscore.
		String res = latexText.replace("_","\\_");
		
		return res;
	}
	
	public String getDynLatexText(){
		
		String latexText="";
		
		latexText=latexText+"";
		//**************************  z schema **************************
		latexText=latexText+"\\begin{schema}{"+dste.functionName+"}"+"\n";
		//*********  Delta Schema      **********
		latexText=latexText+"\\Delta "+dste.projectName+" \\\\"+"\n";
		// Inputs start as the inserted and deleted components, mapped from name to type. A name
		// present in both keeps its deleted type because that table is added last.
		Hashtable htDeclaration = new Hashtable();
		htDeclaration.putAll(dste.dynDeclaration.htCompInsert);
		htDeclaration.putAll(dste.dynDeclaration.htCompDelete);		
		
		Vector vConn = new Vector();
		vConn.addAll(dste.dynDeclaration.vectConnInsert);
		vConn.addAll(dste.dynDeclaration.vectConnDelete);
		
		// Lookup table for connection ends that also covers preserved components. Hashtable
		// rejects null values, so each end must be a key here or the put below throws.
		Hashtable htAllComp = new Hashtable();
		htAllComp.putAll(htDeclaration);
		htAllComp.putAll(dste.dynDeclaration.htCompPreserve);
		
		// both ends of every inserted or deleted connection are declared as inputs
		String conn[] = null;
		for (int i=0;i<vConn.size();i++){
			conn = (String[])vConn.get(i);
			htDeclaration.put(conn[0], htAllComp.get(conn[0]));
			htDeclaration.put(conn[1], htAllComp.get(conn[1]));
		}
		
		// Hashtable key order is unspecified, so the order of input declarations in the output is
		// not fixed. Each one is written as name?: type, the Z mark for an input.
		for (Enumeration e = htDeclaration.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = (String)htDeclaration.get(key);
			
			latexText = latexText+key+"?: "+value+"\\\\"+"\n";
			
		}
		
		latexText=latexText+"\\where"+"\n";
		
		
		//*********  Add_Constraintes     ***********
		Vector vConstraintes = this.dste.constrainte.vectLineConstraintes;
		
		for (int i=0;i<vConstraintes.size();i++){
			
			Element node=null;
			String val=(String)vConstraintes.get(i);
			System.out.println("---------"+val);
			// lines starting with "**" are copied verbatim
			if (val.startsWith("**")){
				latexText = latexText+val.substring(2)+"\\\\"+"\n";
			}
			else {
				tl.init_();
				node = new Element("ocl");
				node.setAttribute("val",(String)vConstraintes.get(i));
				node.setAttribute("type","exp");
				// This Grammaire holds only dste, so its type lookups depend on
				// ParserUML.isDynamique being set.
				Grammaire g = new Grammaire(this.dste);
				g.execute(node);
				
				latexText = latexText+tl.preTranslate(node)+"\\\\"+"\n";
				
			}			
			
		}
		
		latexText = latexText+"\\end{schema}"+"\n";
		
		String res = latexText.replace("_","\\_");
		System.out.println(res);
		
		return res;
	}
	
	/**
	 * Writes the document with two-space indentation and new lines in ISO-8859-1. An IOException
	 * is printed and not passed on, so callers cannot tell that the write failed.
	 */
	public static void outputDocumentToFile(Document document, String fileAddress){
	    try{
	        XMLOutputter outputter = new XMLOutputter("  ", true);
	        outputter.setEncoding("ISO-8859-1");

	        // Saving the document to a file, as bytes in the declared encoding
	        FileOutputStream writer = new FileOutputStream(fileAddress);
	        outputter.output(document, writer);
	        writer.close();
	    }
	    catch (IOException e){
	        e.printStackTrace();
	    }
	}
	
}
