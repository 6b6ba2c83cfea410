package galriza.stereotype;

import java.util.Hashtable;
import java.util.Vector;

public class DynamiqueDeclaration{
    public Hashtable htCompPreserve; 	//composant non trait
    public Vector vectConnPreserve;		//connexion non traite

    /**
     * In the insert and delete tables, each value is the container named in the generated
     * including and excluding lines.
     */
    public Hashtable htCompInsert;		//composant insert
    public Vector vectConnInsert;		//connexion insert

    public Hashtable htCompDelete;		//composant delete
    public Vector vectConnDelete;		//connexion delete

    public Hashtable htAllComp;			//hash : enleve les conflits entre les composants
    /**
     * Filled from all structural files before prepareToTranslate runs; holds String pairs.
     */
    public Vector statiqueConnexion;	//pour retirer les connexions dans structurel a dynamique

    public DynamiqueDeclaration(){
		htCompPreserve=new Hashtable();
		vectConnPreserve=new Vector();

		htCompInsert=new Hashtable();
		vectConnInsert=new Vector();

		htCompDelete=new Hashtable();
		vectConnDelete=new Vector();

		htAllComp=new Hashtable();
		statiqueConnexion=new Vector();
    }
}
