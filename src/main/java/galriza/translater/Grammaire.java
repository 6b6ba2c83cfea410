/*
 * Turns one textual constraint, held in the val attribute of an ocl element, into a tree of nested
 * ocl elements, one grammar level per step. execute calls decodeGrammaire on a node, which reads
 * the node's type and appends children. An exp is cut at logical operators into exp_etendue
 * operands, and an exp_etendue is cut at one relational operator into two exp_primere sides. An
 * exp_primere becomes either a number or a fonction_appel with caller, function and parameter
 * parts. execute then recurses into the new ocl children and into the parameter of iterator
 * functions, whose body is decoded again as an exp.
 */
package galriza.translater;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;

import galriza.stereotype.DynamiqueStereotype;
import galriza.stereotype.Stereotype;

public class Grammaire {
	
	private String contrainte = null;
	public Stereotype ste = null;
	public DynamiqueStereotype dste = null;
	/**
	 * Maps each supported collection function name to a category code that decides how its
	 * argument is parsed: 1 takes no argument, 2 takes one object argument split like the caller,
	 * and 3 takes an expression body that execute decodes as a new exp.
	 */
	private Hashtable htFunc = new Hashtable();
	
	/**
	 * Both constructors fill the same function table. They differ only in which stereotype
	 * getTypeObj later reads, and ParserUML.isDynamique must match the one given here because the
	 * other field stays null.
	 */
	public Grammaire (Stereotype ste){
		this.ste = ste;
		htFunc.put("size",new Integer(1));
		htFunc.put("isEmpty",new Integer(1));
		htFunc.put("notEmpty",new Integer(1));
		htFunc.put("includes",new Integer(2));
		htFunc.put("excludes",new Integer(2));
		htFunc.put("including",new Integer(2));
		htFunc.put("excluding",new Integer(2));
		htFunc.put("includeAll",new Integer(2));
		htFunc.put("excludeAll",new Integer(2));
		htFunc.put("forAll",new Integer(3));
		htFunc.put("exist",new Integer(3));
		htFunc.put("exists",new Integer(3));
		htFunc.put("one",new Integer(3));
		htFunc.put("select",new Integer(3));		
	}
	public Grammaire (DynamiqueStereotype dste){
		this.dste = dste;
		htFunc.put("size",new Integer(1));
		htFunc.put("isEmpty",new Integer(1));
		htFunc.put("notEmpty",new Integer(1));
		htFunc.put("includes",new Integer(2));
		htFunc.put("excludes",new Integer(2));
		htFunc.put("including",new Integer(2));
		htFunc.put("excluding",new Integer(2));
		htFunc.put("includeAll",new Integer(2));
		htFunc.put("excludeAll",new Integer(2));
		htFunc.put("forAll",new Integer(3));
		htFunc.put("exist",new Integer(3));
		htFunc.put("exists",new Integer(3));
		htFunc.put("one",new Integer(3));
		htFunc.put("select",new Integer(3));		
	}
	
	
	/**
	 * Expands only the given node by one level, reading its type and trimmed val attributes and
	 * appending child elements; recursion into those children is left to execute. Types with no
	 * branch here, such as number or fonction_appel, get no children. Both attributes must be
	 * present.
	 */
	public void decodeGrammaire(Element node) {
		String attType = node.getAttribute("type").getValue();
		String attVal = node.getAttribute("val").getValue().trim();
		
		if (attType.equals("exp")) {
			// Each operator keeps its surrounding spaces so that names containing and or or are
			// not cut; not is also matched at the very start of the text, where no leading space
			// exists.
			Matcher m = Pattern.compile("(^not | not | and | or | implies )").matcher(attVal);
			
			// An operator inside parentheses belongs to a nested call, so the split is at the first
			// one outside them; with none, the whole text is one operand.
			 if (!findHorsParenthese(m, attVal, 0)) {
				Element ocl = new Element("ocl");
				ocl.setAttribute("val",attVal);
				ocl.setAttribute("type", "exp_etendue");
				node.addContent(ocl);
			}
			else {
				int index = 0;
				// Runs at most once because of the break. It adds the text before the first
				// operator only when there is some, so a leading not yields no empty operand.
				while ( index < m.start()) {
					Element ocl = new Element("ocl");
					ocl.setAttribute("val",attVal.substring(index, m.start()).trim());
					ocl.setAttribute("type", "exp_etendue");
					node.addContent(ocl);
					break;
				}
				Element oclRel = new Element("ocl");
				oclRel.setAttribute("val",attVal.substring(m.start(),m.end()).trim());
				oclRel.setAttribute("type", "op_logique");
				node.addContent((Element)oclRel.clone());
				// Restarting one character before the operator's end keeps its trailing space
				// available, so an operator that shares that space can still match: in a and not
				// b, and spans 1 to 6 and not is found from 5.
				index = m.end()-1;
				while (findHorsParenthese(m, attVal, index)) {
					// When two operators share a space, index equals the new start and no empty
					// operand is added between them.
					if (index < m.start()){
						
						Element ocl1 = new Element("ocl");
						ocl1.setAttribute("val",attVal.substring(index, m.start()).trim());
						ocl1.setAttribute("type", "exp_etendue");
						node.addContent((Element)ocl1.clone());						
					}
					Element oclRel1 = new Element("ocl");
					oclRel1.setAttribute("val",attVal.substring(m.start(),m.end()).trim());
					oclRel1.setAttribute("type", "op_logique");
					node.addContent((Element)oclRel1.clone());					
					index = m.end()-1;
				}
				// index points at the last operator's trailing space, so the final operand starts
				// at index+1. Trace: in a->size() > 0 and b->isEmpty(), and spans 13 to 18, the
				// first operand is a->size() > 0 and this tail is b->isEmpty().
				if (index+1 < attVal.length()) {
					Element oclRel2 = new Element("ocl");
					oclRel2.setAttribute("val",attVal.substring(index+1).trim());
					oclRel2.setAttribute("type", "exp_etendue");
					node.addContent((Element)oclRel2.clone());					
				}
			}
		}
		else if (attType.equals("exp_etendue")) {
			// [^-] consumes the character before the operator, which keeps the > of an -> arrow
			// from matching and is why the operator itself begins at m.start()+1.
			Matcher m = Pattern.compile("[^-](=|>=|<=|<|>)").matcher(attVal);
			// relational operators inside parentheses belong to a call's argument and are skipped
			 if (! findHorsParenthese(m, attVal, 0)) {
				Element ocl = new Element("ocl");
				ocl.setAttribute("val",attVal);
				ocl.setAttribute("type", "exp_primere");
				node.addContent(ocl);
			 }
			
			else {
				// Only the first relational operator outside parentheses is used. The sides are
				// not trimmed here because decodeGrammaire trims val when it decodes them. Trace:
				// a->size() > 0 matches from 9 to 11, giving a->size() with a trailing space, then
				// >, then 0 with a leading space.
				Element op = new Element("ocl");
				op.setAttribute("val",attVal.substring(0, m.start()+1));				
				op.setAttribute("type", "exp_primere");
				node.addContent(op);
				Element oclRee = new Element("ocl");
				oclRee.setAttribute("val",attVal.substring(m.start()+1, m.end()));
				oclRee.setAttribute("type", "op_relationel");
				node.addContent(oclRee);
				Element oclRe = new Element("ocl");
				oclRe.setAttribute("val",attVal.substring(m.end()));
				oclRe.setAttribute("type", "exp_primere");
				node.addContent(oclRe);
			}
		}
		else if (attType.equals("exp_primere")) {
			// Only an unsigned run of digits counts as a number; anything else is taken to be a
			// call of the form caller->function(param).
			Matcher m = Pattern.compile("^\\d+$").matcher(attVal);
			if (m.find()) {
				Element ocl1 = new Element("ocl");
				ocl1.setAttribute("val",attVal);
				ocl1.setAttribute("type", "number");
				node.addContent(ocl1);
			}
			else {
				Element ocl2 = new Element("ocl");
				ocl2.setAttribute("val",attVal);
				ocl2.setAttribute("type", "fonction_appel");
				node.addContent(ocl2);
				// The text must contain -> and an opening parenthesis after it. The function name
				// lies between them, and the parameter runs from the first ( to the last ), so
				// nested parentheses stay inside the parameter. Trace: c->forAll(x | x.a->size() >
				// 0) gives caller c, function forAll and parameter x | x.a->size() > 0.
				int index1 = attVal.indexOf("->");
				int index2 = index1+2;
				int index3 = attVal.indexOf("(");
				String appelant = attVal.substring(0, index2-2);
				String fonction = attVal.substring(index2,index3);
				String param = attVal.substring(index3+1,attVal.lastIndexOf(")"));
				
				int typeFonction = getFunctionType(fonction);
				
				Element fonct = new Element("fonction");
				fonct.setAttribute("val",fonction);
				fonct.setAttribute("type",""+typeFonction);
				ocl2.addContent(fonct);				
				
				Element appel = new Element("appelant");
				appel.setAttribute("val",appelant);
				fonct.addContent(appel);
				
				// The caller is split on its first colon into a declaration (dec, as in x:Client),
				// otherwise on its first dot into a navigation (con), otherwise kept whole (obj).
				// Each piece is tagged typeName or name by getTypeObj.
				int index = -1;
				if ((index=appelant.indexOf(":"))!=-1) {
					String attValueA = appelant.substring(0, index);
					String attValueB = appelant.substring(index+1);
					String attTypeA = getTypeObj(attValueA); 
					String attTypeB = getTypeObj(attValueB); 
					appel.setAttribute("type","dec");
					Element obj =  new Element("obj1");
					obj.setAttribute("val", attValueA);
					obj.setAttribute("type", attTypeA);
					appel.addContent(obj);
					Element obj1 = new Element("obj2");
					obj1.setAttribute("val", attValueB);
					obj1.setAttribute("type", attTypeB);
					appel.addContent(obj1);					
				}
				else if ((index=appelant.indexOf("."))!=-1) {
					String attValueA = appelant.substring(0, index);
					String attValueB = appelant.substring(index+1);
					String attTypeA = getTypeObj(attValueA); 
					String attTypeB = getTypeObj(attValueB); 
					appel.setAttribute("type","con");
					Element obj =  new Element("obj1");
					obj.setAttribute("val", attValueA);
					obj.setAttribute("type", attTypeA);
					appel.addContent(obj);
					Element obj1 = new Element("obj2");
					obj1.setAttribute("val", attValueB);
					obj1.setAttribute("type", attTypeB);
					appel.addContent(obj1);					
				}
				else {
					String attValueA = appelant;
					String attTypeA = getTypeObj(attValueA);
					appel.setAttribute("type","obj");
					Element obj =  new Element("obj1");
					obj.setAttribute("val", attValueA);
					obj.setAttribute("type", attTypeA);
					appel.addContent(obj);					
				}
				
				Element paramE = new Element("param");
				String paramType="";
				// Category 3 leaves the parameter text as an exp for execute to decode. Category 2
				// splits it with the same colon, dot and whole rules as the caller. Category 1
				// gives an empty type and no children.
				if (typeFonction==3){
					paramType ="exp";
				}
				else if (typeFonction==2) {
					int index4 = -1;
					if ((index4=param.indexOf(":"))!=-1) {
						String attValueB = param.substring(0, index4);
						String attValueC = param.substring(index4+1);
						String attTypeB = getTypeObj(attValueB); 
						String attTypeC = getTypeObj(attValueC); 
						paramType ="dec";
						Element obj1 =  new Element("obj1");
						obj1.setAttribute("val", attValueB);
						obj1.setAttribute("type", attTypeB);
						paramE.addContent(obj1);
						Element obj2 = new Element("obj2");
						obj2.setAttribute("val", attValueC);
						obj2.setAttribute("type", attTypeC);
						paramE.addContent(obj2);					
					}
					else if ((index4=param.indexOf("."))!=-1) {
						String attValueB = param.substring(0, index4);
						String attValueC = param.substring(index4+1);
						String attTypeB = getTypeObj(attValueB); 
						String attTypeC = getTypeObj(attValueC); 
						paramType ="con";
						Element obj1 =  new Element("obj1");
						obj1.setAttribute("val", attValueB);
						obj1.setAttribute("type", attTypeB);
						paramE.addContent(obj1);
						Element obj2 = new Element("obj2");
						obj2.setAttribute("val", attValueC);
						obj2.setAttribute("type", attTypeC);
						paramE.addContent(obj2);					
					}
					else {
						String attValueB = param;
						String attTypeB = getTypeObj(attValueB); 
						paramType ="obj";
						Element obj1 =  new Element("obj1");
						obj1.setAttribute("val", attValueB);
						obj1.setAttribute("type", attTypeB);
						paramE.addContent(obj1);
					}	
					
				}				
				// The param element reuses the val and type attribute names of ocl elements, which
				// lets execute pass it straight back to decodeGrammaire when the function is of
				// category 3.
				paramE.setAttribute("val",param);
				paramE.setAttribute("type",paramType);
				fonct.addContent(paramE);					
				}
		}
		else if (attType.equals("exp_etendue")){
			
		}
		else if (attType.equals("")){
			
		}
		else if (attType.equals("")){
			
		}
		else if (attType.equals("")){
			
		}
		else if (attType.equals("")){
			
		}
		else if (attType.equals("")){
			
		}
		else if (attType.equals("")){
			
		}
		else if (attType.equals("")){
			
		}
		else if (attType.equals("")){
			
		}
		
	}
	/**
	 * Depth-first walk: decodes the node, then recurses into every ocl child. A fonction_appel
	 * child gets no children from its own decoding, but its fonction child is reached here.
	 * Children are read after decoding, so the elements just added are the ones walked.
	 */
	public void execute(Element node) {		
		decodeGrammaire(node);
		List children = node.getChildren();
		for (int i=0;i<children.size();i++){
			Element e = (Element)children.get(i);
			if (e.getName().equals("ocl"))
			execute(e);
			else if (e.getName().equals("fonction")) {
				String typeF = e.getAttribute("type").getValue();
				// Only iterator functions carry an expression parameter; the parameter of
				// categories 1 and 2 is already fully built by decodeGrammaire.
				if (typeF.equals("3"))
				execute(e.getChild("param"));
			}
		}
	}
	
	/**
	 * Returns the category code from htFunc and prints the name to standard output. A name not in
	 * the table makes the unboxing throw NullPointerException.
	 */
	public int getFunctionType(String fonction){
		System.out.println("==========>"+fonction);
		return ((Integer)htFunc.get(fonction)).intValue();
	}
	
	/**
	 * Returns typeName when obj equals a known component name ignoring case, otherwise name.
	 * ParserUML.isDynamique picks the source: either the values of the dynamic declaration's
	 * htAllComp, gathered into a new Vector, or the static declaration's component list. The
	 * chosen stereotype field must be the one this instance was built with, and every entry must
	 * be a String.
	 */
	public String getTypeObj(String obj){
		
		String type="name";
		Vector vect = null;
		if (ParserUML.isDynamique) {
			
			Enumeration e = dste.dynDeclaration.htAllComp.elements();
			vect = new Vector();
			while (e.hasMoreElements()){
				vect.add(e.nextElement());
			}
			
		}
		else {
			vect = ste.declaration.vectComponents;
		}			
			
			for (int i=0;i<vect.size();i++) {
				
				if (((String)vect.get(i)).equalsIgnoreCase(obj)) {
					type="typeName";
					break;
				}
			}
		return type;
	}
	
	public String getContrainte() {
		return contrainte;
	}
	public void setContrainte(String s) {
		contrainte = s;
	}


	/**
	 * Counts each ( as -1 and each ) as +1 over the whole prefix, and reports true when the sum is
	 * negative, meaning some parenthesis is still open at the end. Trace: for c->forAll(x | x.a
	 * the sum is -1, so that position lies inside a call argument.
	 */
	boolean inParenthesis(String constraint) {		
		int parenthOuverte=0;		
		for (int i=0;i<constraint.length();i++){
			  if (constraint.charAt(i)=='('){			 
			  parenthOuverte--;
			  }
			  else if (constraint.charAt(i)==')'){	       	
				  parenthOuverte++;
			  }
			  
		  }
		if (parenthOuverte<0)return true;
		return false;
	}

	/**
	 * Moves m to its first match from "from" on that is not inside parentheses, the character at
	 * the match's start included, and tells whether there is one.
	 */
	boolean findHorsParenthese(Matcher m, String constraint, int from) {
		// A match inside parentheses is skipped by searching again from one character before its
		// end, the same overlap rule that decodeGrammaire uses.
		while (m.find(from)) {
			if (!inParenthesis(constraint.substring(0, m.start()+1))) return true;
			from = m.end()-1;
		}
		return false;
	}
}
