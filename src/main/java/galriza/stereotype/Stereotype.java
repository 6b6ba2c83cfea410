package galriza.stereotype;

/*
 * ce fichier correspond tous ce qui contient dans le stereotype
 */
public class Stereotype{
	public String projectName; 		//nom du projet
	public Declaration declaration; //les parties declaration 
	public Constrainte constrainte; 	//les parties constraints

	public Stereotype(){
		projectName="";

		declaration=new Declaration();
		constrainte=new Constrainte();
	}

	public String toString(){
		super.toString();
		String str="";
		str=str+"projectName="+projectName+"\n";
		//composants imprimer
		str=str+"noms des composants="+declaration.vectComponents+"\n";
		
		//connexion imprimer
		str=str+"Connexions=";
		for(int i=0;i<declaration.vectConnections.size();i++)
		str=str+"("+((String[])declaration.vectConnections.get(i))[0]+","+((String[])declaration.vectConnections.get(i))[1]+")";
		str=str+"\n";
		
		// The constraint part is added through its own toString.
		str=str+constrainte;
		return str;
	}
}
