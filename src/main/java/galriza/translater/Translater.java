/*
 * Turns XML expression trees into formula text, using LaTeX-style operators and templates loaded
 * from a separate XML file. setXMLTranslater must run first to fill htTranslater with templates
 * keyed "function/signature". preTranslate walks an element and its children recursively.
 * translateElement maps operators and numbers directly and, for elements of type "1", "2" or "3",
 * builds a signature key, stores the element's values in htVar and fetches the matching template.
 * evaluateVar then replaces bracketed placeholders in that template using htVar. Bound variable
 * letters and declared names live in p_xyz and htDejaDeclarer, which persist across elements until
 * init_ resets them.
 */
package galriza.translater;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import galriza.stereotype.DynamiqueStereotype;

public class Translater
{
  /**
   * Bound variable letters, handed out in order by p_xyz; only five exist, so a sixth declaration
   * between init_ calls indexes past the end.
   */
  private String xyz[] =  { "x", "y", "z", "w", "t" };
  private int p_xyz = 0;
  /**
   * Maps a capitalized name to the letter it was bound to, so a later declaration of the same name
   * reuses the letter instead of declaring it again.
   */
  private Hashtable htDejaDeclarer = new Hashtable();
  private Hashtable htOpLogique = new Hashtable();
  private Hashtable htOpRelationel = new Hashtable();
  
  /**
   * Templates keyed "functionName/sign", filled by setXMLTranslater and not cleared by init_.
   */
  Hashtable htTranslater = new Hashtable();
  public String tr = "";
  /**
   * Placeholder values for the current quantifier element under keys l1, l2, r1, r2.
   */
  Hashtable htVar = new Hashtable();
  int numFunc = 0;
  /**
   * Needed only in dynamic mode, where getValeurVar resolves "$" keys through
   * dste.dynDeclaration.htAllComp.
   */
  public DynamiqueStereotype dste= null;

  


  public Translater()
  {

    // Keys are the val attributes expected on op_logique and op_relationel elements.
    htOpLogique.put( "not" , " \\lnot ");
    htOpLogique.put( "and" , " \\land " );
    htOpLogique.put( "or" , " \\lor " );
    htOpLogique.put( "implies" , " \\implies " );

    htOpRelationel.put( "<" , " < " );
    htOpRelationel.put( "<=", " \\leq " );
    htOpRelationel.put( ">" , " > " );
    htOpRelationel.put( ">=" , " \\geq " );
    htOpRelationel.put( "=" , " = " );

  }

    public Translater(DynamiqueStereotype dste)
    {
        this();

        this.dste = dste;

        System.out.println("dsteeee="+dste);

    }



  /**
   * Resets per-formula state; htTranslater is kept, so setXMLTranslater need not run again.
   */
  public void init_()
  {
      p_xyz = 0;
      htDejaDeclarer = new Hashtable();
      tr = "";
      htVar = new Hashtable();
      numFunc = 0;
  }



  /**
   * Returns the text for this element alone; preTranslate adds the children.
   */
  public String translateElement( Element ex )
  {

      String result = "";
      String type = ex.getAttribute("type").getValue();
      String val = ex.getAttribute("val").getValue().trim();

      if( type.equals("op_logique") )
      {
        // An unknown value makes get return null, which string concatenation appends as the text
        // "null"; the same holds for an unknown template key below.
        result += htOpLogique.get( val );
      }
      else if( type.equals("op_relationel") )
      {
        result += htOpRelationel.get( val );
      }
      else if( type.equals("number") )
      {
        result += val;
      }
      else if( type.equals("1") || type.equals("2") || type.equals("3") )
      {
        // Cleared per quantifier element so a previous element's values cannot fill this
        // template's placeholders.
        htVar.clear();

        Element op = ex;
        String nameOp = op.getAttribute("val").getValue();

        // Grows into a signature such as "op/l(con:A,B)r(obj:C)" (val, caller shape, parameter
        // shape), which must equal a "name/sign" key built by setXMLTranslater.
        String key = nameOp+"/";//unique
        Element appelentOrConst=null;

        //l
        appelentOrConst = op.getChild("appelant");
        // obj binds only l1; con and dec bind l1 and l2 and add both types to the key; any other
        // type adds nothing.
        String typeAppelant = appelentOrConst.getAttribute("type").getValue();

        if(  typeAppelant.equals("obj") )
        {
            String typeL1= appelentOrConst.getChild("obj1").getAttribute("type").getValue();
            String valL1 = appelentOrConst.getChild("obj1").getAttribute("val").getValue();

            htVar.put("l1", valL1 ); // "l1" => var
            key += "l(obj:"+typeL1+")";
        }
        else if(  typeAppelant.equals("con") )
        {
            String typeL1= appelentOrConst.getChild("obj1").getAttribute("type").getValue();
            String valL1 = appelentOrConst.getChild("obj1").getAttribute("val").getValue();

            htVar.put("l1", valL1 ); // "l1" => var
            String typeL2= appelentOrConst.getChild("obj2").getAttribute("type").getValue();
            String valL2 = appelentOrConst.getChild("obj2").getAttribute("val").getValue();
            htVar.put("l2", valL2 );
            key += "l(con:"+typeL1+","+typeL2+")";


        }
        else if( typeAppelant.equals("dec") )
        {
            String typeL1= appelentOrConst.getChild("obj1").getAttribute("type").getValue();
            String valL1 = appelentOrConst.getChild("obj1").getAttribute("val").getValue();
            htVar.put("l1", valL1 ); // "l1" => var
            String typeL2= appelentOrConst.getChild("obj2").getAttribute("type").getValue();
            String valL2 = appelentOrConst.getChild("obj2").getAttribute("val").getValue();
            htVar.put("l2", valL2 );

            key += "l(dec:"+typeL1+","+typeL2+")";
        }


        //r
        appelentOrConst = op.getChild("param");
        // obj binds r1, con and dec bind r1 and r2, while exp and an empty type only add "r(exp)"
        // or "r()" to the key.
        String typeParamRes = appelentOrConst.getAttribute("type").getValue();
        
        if(  typeParamRes.equals("obj") )
        {
            String typeR1= appelentOrConst.getChild("obj1").getAttribute("type").getValue();
            String valR1 = appelentOrConst.getChild("obj1").getAttribute("val").getValue();

            htVar.put("r1", valR1 ); //"r1" => var
            key += "r(obj:"+typeR1+")";
        }
        else if(  typeParamRes.equals("con") )
        {
            String typeR1= appelentOrConst.getChild("obj1").getAttribute("type").getValue();
            String valR1 = appelentOrConst.getChild("obj1").getAttribute("val").getValue();

            htVar.put("r1", valR1 );
            String typeR2= appelentOrConst.getChild("obj2").getAttribute("type").getValue();
            String valR2 = appelentOrConst.getChild("obj2").getAttribute("val").getValue();
            htVar.put("r2", valR2 );

            key += "r(con:"+typeR1+","+typeR2+")";
        }
        else if( typeParamRes.equals("dec") )
        {
            String typeR1= appelentOrConst.getChild("obj1").getAttribute("type").getValue();
            String valR1 = appelentOrConst.getChild("obj1").getAttribute("val").getValue();
            htVar.put("r1", valR1 );

            String typeR2= appelentOrConst.getChild("obj2").getAttribute("type").getValue();
            String valR2 = appelentOrConst.getChild("obj2").getAttribute("val").getValue();
            htVar.put("r2", valR2 );

            key += "r(dec:"+typeR1+","+typeR2+")";
        }
        else if( typeParamRes.equals("exp") )
        {
            key += "r(exp)";
        }
        else if( typeParamRes.equals("") )
        {
            key += "r()";
        }


        result += htTranslater.get( key ) ;
      }
      else if( type.equals("exp") || type.equals("exp_etendue") || type.equals("exp_primere") )
      {
      }


      return result;
  }


  /**
   * The result is this element's text followed by its children's, except for type "3", where the
   * children's text replaces the last [tra:...] placeholder.
   */
  public String preTranslate( Element ex )
  {
    String tmpT="", result="";

    String type = ex.getAttribute("type").getValue();


    tmpT = translateElement(ex);

    // Placeholders must be resolved now, before recursing, because each quantifier child clears
    // and refills htVar in translateElement.
    if( type.equals("1") || type.equals("2") || type.equals("3") )//quantif
         tmpT = evaluateVar( tmpT  );

    
    List children = ex.getChildren();

    String expSub = "";
    for( int i=0; i<children.size(); i++ )
    {
      Element itex = (Element) children.get(i);
      expSub += preTranslate( itex )  ;
    }

    // evaluateVar copies unknown tags such as [tra:...] back unchanged, so the marker is still
    // here; e.g. "A[tra:body]B" with child text "C" gives "ACB". A type "3" template must contain
    // "[tra:".
    if( type.equals("3") )//quantif1 expresionSquar ajouter à la fin au lieux d'ajouter à la premiere
    {
      int p = tmpT.lastIndexOf("[tra:");
      int p0 = tmpT.indexOf("]",p);

      result = tmpT.substring(0,p) + expSub + tmpT.substring(p0+1) ;
    }
    else
      result = tmpT + expSub;
    

    return result;
  }


  
  /**
   * Copies text outside brackets unchanged and replaces each top-level [tag:value] by its
   * four-character tag; e.g. with l1="struct0" and r1="int0", "[con:l1,r1]" becomes
   * "Struct0ToInt0". Unknown tags are copied back verbatim, and their inside is not scanned.
   */
  public String evaluateVar( String tmpT )
  {
    String res="";

    int pw = 0;
    for( ;  pw < tmpT.length(); )
    {


      int p = tmpT.indexOf('[', pw );

      if( p== -1 ) break;


      res += tmpT.substring( pw,  p );


      // Every '[' must have a matching ']', since a -1 here makes the substring below fail.
      int p_0 = getAccolFerm( tmpT, p ); //[   :   , ] :
      p_0  += 1;//+1: si où [ ] 

      String var = tmpT.substring( p+1 , p_0 -1 );//contenu entre [ et ]

      // Contents shorter than four characters make substring throw, so every placeholder needs a
      // four-character tag.
      String type = var.substring(0,4);
      String valeur = var.substring(4);
      String mtmpT = "";

      if( type.equals("obj:") )
      {
        mtmpT += getValeurVar( valeur );

      }
      else if( type.equals("sub:") )
      {
        mtmpT += "sub_"+getValeurVar( valeur );
      }
      else if( type.equals("con:") )
      {
        String p1 = valeur.substring( 0, valeur.indexOf(",") );
        String p2 = valeur.substring( valeur.indexOf(",")+1 );
        
        mtmpT += getValeurVar( p1 )+"To"+getValeurVar( p2 );
      }
      else if( type.equals("dec:") )//declaration var avec sa sub [ass:.., decRef]
      {

        // Without a comma the name gets its own letter through getDecValeurVar. With one, two
        // fresh letters declare a pair: at p_xyz 0, "[dec:l1,l2]" gives "(x,y)\in AToB", binds A
        // to x and B to y, and leaves p_xyz at 2.
        if( valeur.indexOf(",")==-1 ) //cas 1_vtr to ...
            mtmpT += getDecValeurVar( valeur );
        else//cas con_x to cpt
        {
            String p1 = valeur.substring( 0, valeur.indexOf(",") );
            String p2 = valeur.substring( valeur.indexOf(",")+1 );
            mtmpT += "("+xyz[p_xyz]+","+xyz[++p_xyz]+")\\in "+getValeurVar(p1)+"To"+getValeurVar(p2);

            htDejaDeclarer.put(getValeurVar(p1), xyz[p_xyz-1] );
            htDejaDeclarer.put(getValeurVar(p2), xyz[p_xyz] );

            p_xyz++;
        }
      }
      else
      {
        mtmpT += "["+type+valeur+"]";
      }

      res += mtmpT;

      // Resume scanning just past the closing bracket.
      pw = p_0 ;//indicateur pour renouve pour le do prochan
      
    }//for

    res += tmpT.substring(pw);

    return res;
  }



  /**
   * Returns the htVar value with its first letter upper-cased, e.g. "struct0" becomes "Struct0".
   * In dynamic mode a "$l1" key looks up l1's instance and returns that instance's type from
   * htAllComp, and a one-character result gets "?" appended (e.g. "x" becomes "x?"). The looked-up
   * value must exist, since length() is called on it.
   */
  String getValeurVar( String key )
  {
    String res = "";

      res = (String) htVar.get( key );
      
      if( ParserUML.isDynamique && key.charAt(0)=='$' )
      {
          String varCompose = (String) htVar.get( key.substring(1) );//inst
          res = (String) dste.dynDeclaration.htAllComp.get( varCompose );//type
      }

    if( res.length() > 1 )//premier char enus
      res = res.substring(0,1).toUpperCase() + res.substring(1);
    else if( ParserUML.isDynamique )//pour diferencier les componenst inst de type (ex:x, x? )
        res = res+"?";
      
  
    return res;
  }

  
  /**
   * The first use of a name emits a declaration such as "x:sub_Struct0" and records the letter;
   * later uses emit only the letter, e.g. "x".
   */
  String getDecValeurVar( String p1 )
  {
      String p = getValeurVar(p1);// substruct0 ->  :"subStruct0"

      String mm = "";

      if( htDejaDeclarer.get(p) != null  )//si le substruct0  déja déclaré c'est a djiri
      {
        mm = (String) htDejaDeclarer.get(p) ;
      }
      else //declarer juste une foi
      {
        mm = xyz[p_xyz]+":sub_"+p;
        htDejaDeclarer.put(p,  xyz[p_xyz] );
        p_xyz++;
      }

    return mm;//subStruct0, un traitement en suite
  }


  /**
   * Scans right from the '[' at posBg with nb0 starting at -1: each '[' subtracts one and each ']'
   * adds one, stopping at zero. For "[a[b]c]" from 0 the count reaches -2 at index 2, -1 at 4 and
   * 0 at 6, so it returns 6; an unclosed bracket returns -1.
   */
  public int getAccolFerm( String tmpT, int posBg )
  {
    int res = -1;
    int p1 = 0;
    int nb0 = -1;

 
    while( posBg+p1+1 < tmpT.length()  && nb0 != 0 )
    {
      p1++;

      if( tmpT.charAt( posBg+p1 ) == ']' ) nb0++;
      else if( tmpT.charAt( posBg+p1 ) == '[' ) nb0--;
    }

    if( nb0 == 0 )//1AND (...)
        res = p1+posBg;

    return res;
  }

  /**
   * Expects a root of function elements (attribute name) holding cas elements (attribute sign)
   * whose translate child text is the template; a repeated name/sign pair keeps the last template.
   */
  public void setXMLTranslater( String f )
  {
    htTranslater.clear();

    // f must be readable and well-formed, since readDocument returns null on failure.
    Document doc = readDocument(f );

    List fs = doc.getRootElement().getChildren("function");

    for( int i=0; i<fs.size(); i++ )//tous les fonction
    {
      Element funci = (Element) fs.get(i);
      String sign0 = funci.getAttribute("name").getValue();

      List ss = funci.getChildren("cas");
      for( int j=0; j< ss.size() ; j++)
      {
        Element cas = (Element) ss.get(j);
        String sign = cas.getAttribute("sign").getValue();

        String tra = cas.getChild("translate").getText();
        htTranslater.put( sign0+"/"+sign, tra );
      }

    }//*fs
    
  }




    /**
     * Loads like ParserUML.readDocument: external entities off, stack trace printed and null
     * returned on any exception.
     */
    public Document readDocument( String f )
    {

	Document doc = null;

	try
	{
	    SAXBuilder builder = new SAXBuilder();
	    // do not resolve external entities
	    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    doc = builder.build( new File(f) );
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}

	return doc;
    }





}
