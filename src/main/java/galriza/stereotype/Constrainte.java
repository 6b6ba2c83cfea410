package galriza.stereotype;

import java.util.Vector;

/*
 * les lignes de contraintes (gardes OCL) du stereotype
 */
public class Constrainte{
    public Vector vectLineConstraintes;	//vecteur des lignes de contraintes (String)

    public Constrainte(){
	vectLineConstraintes=new Vector();
    }

    public String toString(){
	String str="Contraintes=\n";
	for(int i=0;i<vectLineConstraintes.size();i++)
	str=str+vectLineConstraintes.get(i)+"\n";
	return str;
    }
}
