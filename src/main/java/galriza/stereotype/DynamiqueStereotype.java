package galriza.stereotype;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DynamiqueStereotype{
    public String functionName; //nom de l'activite
    public String projectName; //nom du fichier

    public DynamiqueDeclaration dynDeclaration; 	//composants et connexions a traduire
    public Constrainte constrainte; 	//constraints a traduire

    public DynamiqueStereotype(){
		functionName="";
		projectName="";

		dynDeclaration=new DynamiqueDeclaration();
		constrainte=new Constrainte();
    }

	/**
	 * Turns constraint lines into translatable form. It strips OCL prefixes, then adds
	 * unchanged-state lines for untouched components and connections, then insert and delete
	 * lines. It changes htAllComp and the line list, so a second call adds more lines.
	 */
	public void prepareToTranslate(){
		//cas de composant
		//retirer les composants non traites
		Hashtable htComp=new Hashtable();  //enregistrer tout les composant

		//retirer les composants delete et insert du tout
		Enumeration enumeration=dynDeclaration.htCompDelete.keys();
		// Removal below uses the values of the delete and insert tables, not their keys.
		htComp.putAll(dynDeclaration.htAllComp);
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement();
			htComp.remove(dynDeclaration.htCompDelete.get(key));
		}
		enumeration=dynDeclaration.htCompInsert.keys();
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement();
			htComp.remove(dynDeclaration.htCompInsert.get(key));
		}

		//ajout de tout composant as prev dans les tables
		dynDeclaration.htAllComp.putAll(dynDeclaration.htCompDelete);
		dynDeclaration.htAllComp.putAll(dynDeclaration.htCompInsert);
		dynDeclaration.htAllComp.putAll(dynDeclaration.htCompPreserve);

		//traduire les pre,post
		//retirer context,post,pre
		Vector vec=constrainte.vectLineConstraintes;
		Vector vecNew=new Vector();
		for(int i=0;i<vec.size();i++){
			String sline=(String)vec.get(i);
			// context lines are dropped, pre and post lose their prefix with its space (4 and 5
			// characters), and any other line is dropped too.
			if(sline.startsWith("context ")){
			}else if(sline.startsWith("pre ")){
				vecNew.add(sline.substring(4));
			}else if(sline.startsWith("post ")){
				vecNew.add(sline.substring(5));
			}
		}
		constrainte.vectLineConstraintes=vecNew;

		//pour tous les composants non traites
		enumeration=htComp.keys();
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement();
			htComp.remove(key);

			// Example: component A gives **sub_A' = sub_A.
			String str="**sub_"+key+"'"+" = "+"sub_"+key;
			System.out.println(str);
			constrainte.vectLineConstraintes.add(str);
		}

		//cas de connexion
		//recuperer tous les composants necessaires
		Hashtable hash=new Hashtable(); //enregistrer tout les composant
		hash.putAll(dynDeclaration.htCompDelete);
		hash.putAll(dynDeclaration.htCompInsert);
		hash.putAll(dynDeclaration.htCompPreserve);

		//retirer les connexions du structure
		Vector vc=dynDeclaration.statiqueConnexion;
		Hashtable hashConn=new Hashtable();
		for(int i=0;i<vc.size();i++){
			String[] st=(String[])vc.get(i);
			// Example: pair (A,B) gives **AToB' = AToB; the value is only a marker.
			hashConn.put("**"+st[0]+"To"+st[1]+"'"+" = "+st[0]+"To"+st[1],"1");
			System.out.println("0+0+0+add="+"**"+st[0]+"To"+st[1]+"'"+" = "+st[0]+"To"+st[1]);
		}
		vc=dynDeclaration.vectConnDelete;
		for(int i=0;i<vc.size();i++){
			String[] st=(String[])vc.get(i);
			// Ends are resolved through hash before matching the structural keys; an unknown end
			// becomes the text null in the key.
			hashConn.remove("**"+hash.get(st[0])+"To"+hash.get(st[1])+"'"+" = "+hash.get(st[0])+"To"+hash.get(st[1]));
			System.out.println("0+0+0+rem_del="+"**"+st[0]+"To"+st[1]+"'"+" = "+st[0]+"To"+st[1]);
		}
		vc=dynDeclaration.vectConnInsert;
		for(int i=0;i<vc.size();i++){
			String[] st=(String[])vc.get(i);
			hashConn.remove("**"+hash.get(st[0])+"To"+hash.get(st[1])+"'"+" = "+hash.get(st[0])+"To"+hash.get(st[1]));
			System.out.println("0+0+0+rem_ins="+"**"+st[0]+"To"+st[1]+"'"+" = "+st[0]+"To"+st[1]);
		}
		//ajouter toutes les connexions restantes aux lignes de contraintes
		enumeration=hashConn.keys();
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement();

			constrainte.vectLineConstraintes.add(key);
			System.out.println("PPPPP="+key);
		}

		//************************
		Hashtable htAltRep=new Hashtable(); //hashtable a retirer de delete composant insert
		Hashtable htDCompDel=new Hashtable(dynDeclaration.htCompDelete);
		//traitement des composants delete
		enumeration=dynDeclaration.htCompDelete.keys();
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement();
			// Adds the reverse mapping to a copy, so each container also maps back to its deleted
			// key for the insert loop's lookup; htCompDelete itself, which the loop enumerates, is
			// left as parsed.
			htDCompDel.put(htDCompDel.get(key),key);
		}
		//traitement des composants insert
		Hashtable htDCompIns=dynDeclaration.htCompInsert;
		enumeration=htDCompIns.keys();
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement();
			String val=(String)htDCompIns.get(key);

			String container=(String)htDCompDel.get(val);
			String str;
			// val found in the delete table merges the insert and the delete into one inc_ex line;
			// htAltRep makes the delete loop skip that container.
			if(container!=null){
				htAltRep.put(val,key);
				str="**"+val+"->inc_ex("+key+")";
			}else{
				// Example: key b with container S gives S->including(b).
				str=val+"->including("+key+")";
			}
			constrainte.vectLineConstraintes.add(str);
		}
		//traitement des composants delete
		htDCompDel=dynDeclaration.htCompDelete;
		enumeration=htDCompDel.keys();
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement();
			String val=(String)htDCompDel.get(key);

			// Skip containers already covered by an inc_ex line.
			if(htAltRep.get(val)!=null){}
			else{
			String str=val+"->excluding("+key+")";
				constrainte.vectLineConstraintes.add(str);
			}
		}

		//cas de connexion
		//tableau de composants
		Vector vc1=dynDeclaration.vectConnDelete;
		Hashtable htConn=new Hashtable();
		for(int i=0;i<vc1.size();i++){
			String[] st=(String[])vc1.get(i);
			// Keys look like S.T from the resolved ends; the value is only a marker.
			htConn.put(hash.get(st[0])+"."+hash.get(st[1]),"1");
		}

		Hashtable htAltRep1=new Hashtable(); //hashtable a retirer de delete composant insert
		vc1=dynDeclaration.vectConnInsert;
		for(int i=0;i<vc1.size();i++){
			String[] st=(String[])vc1.get(i);
			String str;
			//traitement des connexions insert deja supprimees
			if(htConn.get(hash.get(st[0])+"."+hash.get(st[1]))!=null){
				//ajouter dans le remplacement connexion delete
				htAltRep1.put(hash.get(st[0])+"."+hash.get(st[1]),
				" \\cup \\{("+st[0]+"?,"+st[1]+"?)\\} ");
			}else{
				str=hash.get(st[0])+"."+hash.get(st[1])+"->"+"including("+st[0]+"."+st[1]+")";
				constrainte.vectLineConstraintes.add(str);
			}
		}
		vc1=dynDeclaration.vectConnDelete;
		for(int i=0;i<vc1.size();i++){
			String[] st=(String[])vc1.get(i);
			String str;
			if(htAltRep1.get(hash.get(st[0])+"."+hash.get(st[1]))!=null){
				// Example: a pair (a,b) resolving to S and T, both inserted and deleted, gives
				// **SToT' = SToT \cup \{(a?,b?)\} \setminus \{(a?,b?)\}.
				str="**"+hash.get(st[0])+"To"+hash.get(st[1])+"'"+" = "+hash.get(st[0])+"To"+hash.get(st[1])+
				htAltRep1.get(hash.get(st[0])+"."+hash.get(st[1]))+
				" \\setminus \\{("+st[0]+"?,"+st[1]+"?)\\} ";
			}else{
			str=hash.get(st[0])+"."+hash.get(st[1])+"->"+"excluding("+st[0]+"."+st[1]+")";
			}
			constrainte.vectLineConstraintes.add(str);
		}
	}
}
