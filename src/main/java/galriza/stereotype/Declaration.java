package galriza.stereotype;

import java.util.Hashtable;
import java.util.Vector;

public class Declaration{
    public Vector vectComponents; 	//vecteur des composants
    /**
     * Each connection is a two-element String array, source then target.
     */
    public Vector vectConnections;  //vecteur de connexions

    public Hashtable htDec;			//hash : enleve les conflits entre les composants

    public Declaration(){
	vectComponents=new Vector();
	vectConnections=new Vector();

	htDec=new Hashtable();
    }
}
