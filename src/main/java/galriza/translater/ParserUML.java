/*
 * Reads an XML model file and fills two stereotype objects from it. setInputFilename must be
 * called first, because parse and parseDynamique both load the document from that stored name
 * through readDocument. parse walks the structural profile. It records component names, maps each
 * port's interface name to its owning component, resolves connectors named
 * "interface_TO_interface" into component pairs, and copies guard constraint text. parseDynamique
 * walks the dynamic profile's reconfiguration operation, splitting "instance:type" components and
 * "_TO_" connectors into preserve, insert and delete collections of dynStereotype. The static
 * isDynamique flag is read by Translater to change how names are rendered.
 */
package galriza.translater;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import galriza.stereotype.DynamiqueStereotype;
import galriza.stereotype.Stereotype;

public class ParserUML
{
    /**
     * Shared by every instance and read by Translater.getValeurVar; when true, "$" keys resolve to
     * component types there and one-character names get a trailing "?".
     */
    public static boolean isDynamique = false;

    /**
     * Target of parse, which fills its project name, component names, connector pairs and
     * constraint lines.
     */
    public  Stereotype stereotype = null;
    private  String InputFilename = null;
    /**
     * Target of parseDynamique, which fills its project name, function name, component maps,
     * connector pair lists and constraints.
     */
    public  DynamiqueStereotype dynStereotype =new DynamiqueStereotype();



    public ParserUML()
    {
	stereotype = new Stereotype();
    }

  public void parse()
  {                

	// Filled during the component pass and read during the connector pass, so components must be
	// processed first; a repeated interface name keeps the last component that declared it.
	Hashtable htComponent = new Hashtable();//key=NameInterface , value= NameComponent

	// InputFilename must name a readable, well-formed file: readDocument returns null when loading
	// fails, and the lines below use the result directly.
	Document doc = readDocument(InputFilename);

	Element structuralProfil = doc.getRootElement().getChild("StructuralProfil");
	Element projetName = doc.getRootElement().getChild("ProjectName");

	stereotype.projectName = projetName.getAttribute("ProjectName").getValue();

	//structure
	List component = structuralProfil.getChild("StructuralFeature").getChildren("Component");
	for( int i=0; i<component.size(); i++)
	{
	    Element itComponent =  (Element)component.get(i);
	    // The name sits in a NameComponent attribute on a NameComponent child element, the same
	    // pattern used below for interfaces and connectors.
	    String nameComponent = itComponent.getChild("NameComponent").getAttribute("NameComponent").getValue();

	    stereotype.declaration.vectComponents.add(nameComponent);

	    List port = itComponent.getChildren("Port");
	    for( int j=0; j< port.size(); j++)
	    {
		String nameInterface = ((Element) port.get(j)).getChild("Interface").getChild("NameInterface").getAttribute("NameInterface").getValue();
		htComponent.put( nameInterface, nameComponent );
	    }
	 }


	List connector = structuralProfil.getChild("StructuralFeature").getChildren("Connector");
	for( int i=0; i<connector.size(); i++)
	{
	    String nameConn =  (((Element)connector.get(i))).getChild("NameConnector").getAttribute("NameConnector").getValue();
	    // Connector names join two interface names with "_TO_", e.g. "IA_TO_IB" gives interface1
	    // "IA" and interface2 "IB", skipping the 4 separator characters; a name without "_TO_"
	    // makes p -1 and substring throws.
	    int p = nameConn.indexOf("_TO_");
	    String interface1 = nameConn.substring(0,p);
	    String interface2 = nameConn.substring(p+4);

	    String componentCon[] = new String[2];
	    // Each interface is mapped back to its component through htComponent; an interface not
	    // declared on any port yields null in that slot.
	    componentCon[0] = (String) htComponent.get(interface1);
	    componentCon[1] = (String) htComponent.get(interface2);

	    // Each entry is a two-element array holding the component of the first interface, then the
	    // component of the second.
	    stereotype.declaration.vectConnections.add(componentCon);
	}


	//constraints
	List guard = structuralProfil.getChild("Guards").getChildren("Constraint");
	for( int i=0; i<guard.size(); i++)
	{
	    Element itconstraint =  (Element)guard.get(i);
	    // Kept as trimmed raw text, one entry per Constraint element, in document order.
	    stereotype.constrainte.vectLineConstraintes.add( itconstraint.getText().trim() );
	}



  }//fn



  /**
   * Requires a ReconfigurationOperation with Name, DynamicFeature and Guards children, and
   * Require_Preserve, Insert and Require_Delete sections under DynamicFeature, each holding
   * Component and Connector elements.
   */
  public void parseDynamique()
  {

      Hashtable htComponent = new Hashtable();

      Document doc = readDocument(InputFilename);

      Element dynProfil = doc.getRootElement().getChild("DynamicProfil");
      Element projetName = doc.getRootElement().getChild("ProjectName");

      dynStereotype.projectName = projetName.getAttribute("ProjectName").getValue();
      dynStereotype.functionName = dynProfil.getChild("ReconfigurationOperation").getChild("Name").getAttribute("Name").getValue();

      Element operation = dynProfil.getChild("ReconfigurationOperation");


      Element dynamicFeature= operation.getChild("DynamicFeature");

      String instComp;
      int p;


      List pres = dynamicFeature.getChild("Require_Preserve").getChildren("Component");
      for( int i=0; i<pres.size(); i++)
      {
          instComp =   ((Element)pres.get(i)).getChild("NameComponent").getAttribute("NameComponent").getValue() ;
          // An empty name ends the loop, so components listed after it in the same section are not
          // read.
          if( instComp==null || instComp.length()==0 ) break;
          // Names take the form "instance:type", e.g. "c1 : Server" gives inst "c1" and type
          // "Server" after trimming; a name without ':' makes p -1 and substring throws.
          p = instComp.indexOf(":");
          String inst = instComp.substring(0, p).trim();
          String type = instComp.substring(p+1).trim();

          // Keyed by instance, so a repeated instance name keeps the last type.
          dynStereotype.dynDeclaration.htCompPreserve.put(inst, type );

          System.out.println("preserve:inst,type="+inst+","+type);
      }

      List ins = dynamicFeature.getChild("Insert").getChildren("Component");
      for( int i=0; i<ins.size(); i++)
      {
          instComp =   ((Element)ins.get(i)).getChild("NameComponent").getAttribute("NameComponent").getValue() ;
          if( instComp==null || instComp.length()==0 ) break;
          p = instComp.indexOf(":");
          String inst = instComp.substring(0, p).trim();
          String type = instComp.substring(p+1).trim();

          // Same split and stop-on-empty rule as the preserve loop, stored in the insert map.
          dynStereotype.dynDeclaration.htCompInsert.put(inst, type );
          System.out.println("insert:inst,type="+inst+","+type);
      }

      List del= dynamicFeature.getChild("Require_Delete").getChildren("Component");
      for( int i=0; i<del.size(); i++)
      {
          instComp =   ((Element)del.get(i)).getChild("NameComponent").getAttribute("NameComponent").getValue() ;
          if( instComp==null || instComp.length()==0 ) break;
          p = instComp.indexOf(":");
          String inst = instComp.substring(0, p).trim();
          String type = instComp.substring(p+1).trim();

          // Same split again, stored in the delete map.
          dynStereotype.dynDeclaration.htCompDelete.put(inst, type );
          System.out.println("delete:inst,type="+inst+","+type);
      }



      String nameConn;
      String  instIn1[];
      int p2;

      // These connector names list one or more "instance:type" ends on each side of "_TO_",
      // separated by '_', e.g. "c1:A_c2:B_TO_c3:C".
      List pcon = dynamicFeature.getChild("Require_Preserve").getChildren("Connector");
      for( int i=0; i<pcon.size(); i++)
      {
          // Unlike the structural pass, the name is the element's text rather than an attribute.
          nameConn =   (((Element)pcon.get(i))).getChild("NameConnector").getText() ;

          System.out.println("nameConn=["+nameConn+"]");
          if( nameConn==null || nameConn.length()==0 ) break;

          p = nameConn.indexOf("_TO_");
          String In1 = nameConn.substring(0,p);
          String In2 = nameConn.substring(p+4);


            // Because ends are separated by '_', instance and type names must not contain '_';
            // each token must contain ':' and only the part before it is kept.
            StringTokenizer st1 = new StringTokenizer(In1,"_");
            instIn1 = new String[st1.countTokens()];
            for( int j=0; j<instIn1.length; j++)
            {
                nameConn = st1.nextToken();
                p2 = nameConn.indexOf(":");//("struct0:int0")
                instIn1[j] = nameConn.substring(0,p2).trim();
            }

            StringTokenizer st2 = new StringTokenizer(In2,"_");
            String instIn2[] = new String[st2.countTokens()];
            for( int j=0; j<instIn2.length; j++)
            {
                nameConn = st2.nextToken();
                p2 = nameConn.indexOf(":");
                instIn2[j] = nameConn.substring(0,p2).trim();
            }


            //chaq 1 par 1 de instIn2  et instIn1
            for( int l2=0; l2<instIn1.length; l2++ )
            {
                // Every left instance is paired with every right instance: "c1:A_c2:B_TO_c3:C"
                // adds [c1,c3] and [c2,c3].
                for( int l3=0; l3<instIn2.length; l3++ )
                {
                    String strp[] = new String[2];
                    strp[0] = instIn1[l2];
                    strp[1] = instIn2[l3];
                    System.out.println("preserv="+strp[0]+" "+strp[1]);
                    dynStereotype.dynDeclaration.vectConnPreserve.add(strp);
                }
            }

      }



      // Insert connectors use the same format and pairing as the preserve block, collected in
      // vectConnInsert.
      List icon= dynamicFeature.getChild("Insert").getChildren("Connector");
      for( int i=0; i<icon.size(); i++)
      {
          nameConn =   (((Element)icon.get(i))).getChild("NameConnector").getText() ;

          System.out.println("nameConn="+nameConn);
          if( nameConn==null || nameConn.length()==0 ) break;

          p = nameConn.indexOf("_TO_");
          String In1 = nameConn.substring(0,p);
          String In2 = nameConn.substring(p+4);


            StringTokenizer st1 = new StringTokenizer(In1,"_");
            instIn1 = new String[st1.countTokens()];
            for( int j=0; j<instIn1.length; j++)
            {
                nameConn = st1.nextToken();
                p2 = nameConn.indexOf(":");//("struct0:int0")
                instIn1[j] = nameConn.substring(0,p2).trim();
            }

            StringTokenizer st2 = new StringTokenizer(In2,"_");
            String instIn2[] = new String[st2.countTokens()];
            for( int j=0; j<instIn2.length; j++)
            {
                nameConn = st2.nextToken();
                p2 = nameConn.indexOf(":");
                instIn2[j] = nameConn.substring(0,p2).trim();
            }


            //chaq 1 par 1 de instIn2  et instIn1
            for( int l2=0; l2<instIn1.length; l2++ )
            {
                for( int l3=0; l3<instIn2.length; l3++ )
                {
                    String strp[] = new String[2];
                    strp[0] = instIn1[l2];
                    strp[1] = instIn2[l3];
                    System.out.println("Insert="+strp[0]+" "+strp[1]);
                    dynStereotype.dynDeclaration.vectConnInsert.add(strp);
                }
            }

      }

      // Same format and pairing for Require_Delete, collected in vectConnDelete.
      List dcon= dynamicFeature.getChild("Require_Delete").getChildren("Connector");
      for( int i=0; i<dcon.size(); i++)
      {
          nameConn =   (((Element)dcon.get(i))).getChild("NameConnector").getText() ;

          System.out.println("nameConn="+nameConn);
          if( nameConn==null || nameConn.length()==0 ) break;


          p = nameConn.indexOf("_TO_");
          String In1 = nameConn.substring(0,p);
          String In2 = nameConn.substring(p+4);


            StringTokenizer st1 = new StringTokenizer(In1,"_");
            instIn1 = new String[st1.countTokens()];
            for( int j=0; j<instIn1.length; j++)
            {
                nameConn = st1.nextToken();
                p2 = nameConn.indexOf(":");//("struct0:int0")
                instIn1[j] = nameConn.substring(0,p2).trim();
            }

            StringTokenizer st2 = new StringTokenizer(In2,"_");
            String instIn2[] = new String[st2.countTokens()];
            for( int j=0; j<instIn2.length; j++)
            {
                nameConn = st2.nextToken();
                p2 = nameConn.indexOf(":");
                instIn2[j] = nameConn.substring(0,p2).trim();
            }


            //chaq 1 par 1 de instIn2  et instIn1
            for( int l2=0; l2<instIn1.length; l2++ )
            {
                for( int l3=0; l3<instIn2.length; l3++ )
                {
                    String strp[] = new String[2];
                    strp[0] = instIn1[l2];
                    strp[1] = instIn2[l3];
                    System.out.println("Require_Delete="+strp[0]+" "+strp[1]);
                    dynStereotype.dynDeclaration.vectConnDelete.add(strp);
                }
            }

      }


      //constraints
      List guard = operation.getChild("Guards").getChildren("Constraint");
      for( int i=0; i<guard.size(); i++)
      {
          Element itconstraint =  (Element)guard.get(i);
          dynStereotype.constrainte.vectLineConstraintes.add( itconstraint.getText().trim() );
      }


  }//fn







    public String getInputFilename()
    {
	return InputFilename;
    }

    /**
     * Must be called before parse or parseDynamique; the name goes to java.io.File as given, so a
     * relative path resolves against the working directory.
     */
    public void setInputFilename( String f )
    {
	InputFilename = f;
    }

    /**
     * Builds a JDOM tree with external entity expansion turned off; on any exception it prints the
     * stack trace and returns null instead of throwing.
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



}//cls
