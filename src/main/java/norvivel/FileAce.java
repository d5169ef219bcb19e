package norvivel;

import zenlarex.Extraction;
import zenlarex.FileProgressBar;
import zenlarex.Main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Classe permettant de creer un fichier Ace depuis une base et inversement
 */
public class FileAce
{

		private Main parent;
		private String Path;
		private String BaseName;
		/**
		 * Index 0 is always the main table. openFile creates it from the first line, and transform
		 * moves the table with a "class" column there. Export and re-reading both start from this
		 * position.
		 */
		private Vector<FichTable> BaseTables;           //Ensemble des tables de la base
		private DataServer ds;

		/**
		 * Constructeur pour l'ouverture d'un fichier Ace
		 * @param jp		Frame principale en cours
		 * @param chemin	Chemin d'acces au fichier Ace
		 * @param baseName Nom a donner a la base de donnees
		 * @param serv		Serveur de donnees sur lequel la base sera creee
		 */
		public FileAce(Main jp, String chemin, String baseName, DataServer serv)
		{
			parent = jp;
			Path = chemin;
			BaseName = baseName;
			BaseTables = new Vector<FichTable>();
			ds = serv;
		}


		/**
		 * Constructeur par export de base
		 * @param jp		Frame principale en cours
		 * @param chemin	Chemin d'acces au fichier Ace a creer
		 * @param base     Base de donnees qui sera exploitee
		 * @param serv		Serveur de donnees
		 * @throws java.lang.Exception Leve une exception si les donnees d'une table ne peuvent etre lues
		 */
		public FileAce(Main jp, String chemin, DataBase base, DataServer serv) throws Exception
		{
			parent = jp;
			// The export path always gets ".kb" appended, while the opening constructor uses its
			// path as given.
			Path = chemin+".kb";
			BaseName = base.getName();
			BaseTables = new Vector<FichTable>();
			ds = serv;

			//Creation de la liste des tables assossiees
			Vector<DataTable> dts = base.getTables();
			for(int i = 0; i < dts.size(); i++)
			{
				try{
					// Each result must have rows 0 to 2 describing the columns (name, type,
					// constraint) before the data rows, since transform reads it that way. A
					// failing table aborts the whole constructor after the message is printed.
					Vector<Vector<Object>> datas = base.executeQuery("SELECT * FROM "+dts.get(i).getName(),"postgresql", true);
					transform(datas, dts.get(i).getName());
				}catch(Exception ex){System.out.println("IMPOSSIBLE DE SELECTIONNER LES DONNÉES DE LA TABLE"); throw ex;}
			}
		}

		/**
		 * Methode permettant d'ouvrir le fichier ACE pour une analyse syntaxique et esemantique
		 * @throws java.io.FileNotFoundException Leve une exception si le fichier n'a pas été trouvé
		 * @throws java.lang.NumberFormatException Leve une exception de sa conversion en chiffres ne s'est
		 * pas passé correctement
		 */
		public void openFile() throws FileNotFoundException,NumberFormatException,Exception
		{
			File f = new File(Path);
			Scanner scan = new Scanner(f);
			Scanner scan2 = new Scanner(f);
			String[] lineSuiv;
			String[] lineCourant;
			//Un scanner decale de la 1ère ligne permettra de verifier si la ligne suivante est identique en clef primaire
			scan2.nextLine();
			int i = 1;
			String idCourant = "";
			FichTable tableCourant = null;
			boolean estTermine = false;
			while(scan.hasNextLine() && !estTermine)
			{
				// A malformed line throws and stops the open; tables already added stay in
				// BaseTables.
				lineCourant = matchLine(scan.nextLine());
				//La derniere ligne du fichier n'a pas de suivante : on la compare a elle-meme
				lineSuiv = scan2.hasNextLine() ? matchLine(scan2.nextLine()) : lineCourant;

				//Si la table est la table mere, alors on a déja visité cette ligne, on quitte la boucle
				if(i != 1 && lineCourant[0].equals(BaseTables.get(0).getName()))
				{
					// The schema therefore comes only from the lines before the second main-table
					// line, that is from the first record and the rows linked to it.
					estTermine = true;
				}
				else
				{
					//Si on a pas trouvé une id identique à la suite
					if(!idCourant.equals(lineSuiv[1]))
					{
						//Si on a trouvé une même id dans les deux lignes, il faut creer une nouvelle table pour les inclure
						if(lineCourant[2].equals(lineSuiv[1]) || i == 1)
						{
							//Si la table n'existe pasn on la crée
							if(!exist(lineCourant[0]))
							{
								// A new table always starts with its own id as primary key. Its
								// second column is either "class" (main table) or the foreign key
								// to the table that was current before it; existFK and isMainTable
								// read that second column.
								FichTable table = new FichTable(lineCourant[0]);
								Vector col = new Vector();
								col.add("id_"+lineCourant[0]);
								col.add("INT");
								col.add("PRIMARY KEY");
								table.addCollum(col);

								//Si la table est la table mere alors on ajoute la valeur classe, sinon on ajoute
								//une clef etrangere
								if(i == 1)
								{
									col = new Vector();
									col.add("class");
									col.add("TEXT");
									col.add("");
									table.addCollum(col);
								}
								else
								{
									col = new Vector();
									// Example: a table Bar reached from Foo gets the columns
									// id_Bar INT PRIMARY KEY and id_fk_Foo INT.
									col.add("id_fk_"+tableCourant.getName());
									col.add("INT");
									col.add("");
									table.addCollum(col);
								}

								//La table creée se transforme en table en cours
								tableCourant = table;
								BaseTables.add(table);
							}
							else
							{
								//Si la table existe on charge la table literale comme table en cours
								tableCourant = getTableByName(lineCourant[0]);
							}
						}
						//Sinon on ajoute la colonne de données si elle n'existe pas deja
						else
						{
							//si la colonne n'existe pas
							if(!tableCourant.columnExist(lineCourant[0]))
							{
								//on la cree
								Vector col = new Vector();
								col.add(lineCourant[0]);
								// The type is fixed by the first value seen for this column. If
								// "12" typed it INT, a later "abc" makes addData throw
								// NumberFormatException in the second pass.
								col.add(getDataType(lineCourant[2]));
								col.add("");
								tableCourant.addCollum(col);
							}
						}

						//Si l'id courant n'a pas été assigné, on l'assigne a l'id de la ligne courante
						if(idCourant.equals(""))
						{
							idCourant = lineCourant[1];
						}
						//Sinon on l'assigne a l'id etrangere de la ligne courante
						else
						{
							idCourant = lineCourant[2];
						}
					}
					else
					{
						//Sinon, si la table en cours ne comprend pas cette colonne de données
						//On ajoute cette colonne de données
						if(!tableCourant.columnExist(lineCourant[0]))
						{
							Vector col = new Vector();
							col.add(lineCourant[0]);
							col.add(getDataType(lineCourant[2]));
							col.add("");
							tableCourant.addCollum(col);
						}
					}
				}
				i++;
			}

			scan.close();
			scan2.close();

			//Deuxieme lecture du fichier, remplissage des données des tables
			scan = new Scanner(f);
			String[] lineCourant2;
			tableCourant = null;
			int j = 1;
			while(scan.hasNextLine())
			{
				lineCourant2 = matchLine(scan.nextLine());
				//j'ai la table dans lineCourant2[0]
				if(exist(lineCourant2[0]))
				{
					// A table line starts a new row, and each following attribute line is appended
					// to it. addData picks the column from the row's current length, so attribute
					// lines must come in the same order as the columns were created.
					tableCourant = getTableByName(lineCourant2[0]);
					tableCourant.addDataLine();

					//Si on ne visite pas la table mere, le premier chiffre est l'id etrangere et le second l'id de la ligne
					if(j != 1 && !lineCourant2[0].equals(BaseTables.get(0).getName()))
					{
						tableCourant.addData(lineCourant2[2]);
						tableCourant.addData(lineCourant2[1]);
					}
					else
					{
						tableCourant.addData(lineCourant2[1]);
						tableCourant.addData(lineCourant2[2]);
					}
				}
				else
					tableCourant.addData(lineCourant2[2]);
				j++;
			}
			scan.close();
		}

		/**
		 * Methode permettant d'enregistrer l'interpretation de la base de donnees du fichier Ace
		 */
		public void saveDataBase()
		{
			// This runs on its own thread and returns at once. The thread gets this same
			// BaseTables vector, so it must not be changed while the import runs.
			Thread t = new Thread(new FichAceOpenRun(BaseName,ds,BaseTables,this.parent));
			t.start();
		}

		/**
		 * Methode permettant d'enregistrer la base de donnees sous forme d'un fichier Ace
		 */
		public void saveFile()
		{
			// The export removes child-table rows as it writes them, so after the thread finishes
			// these tables no longer hold those rows.
			Thread t = new Thread(new FichAceExport(Path,BaseName,BaseTables,parent));
			t.start();
		}

		/**
		 * Methode permettant de verifier que les donnees sont dans la bonne forme pour etre exploitees
		 * @param line String Ace a etudier
		 * @return Tableau de string contenant toutes les donnees interpretees
		 * @throws java.lang.Exception Exception leve si la ligne n'est pas exploitable
		 */
		private static String[] matchLine(String line) throws Exception
		{
			// Accepted form is name(id,value) followed by anything, e.g. "Foo(12,bar).". The name
			// may hold letters, digits, '-' and '_', and the id only letters and digits. The value
			// may hold anything but ',', '(', ')' and '#', so the split below yields these three
			// parts first.
			if(!line.matches("^[a-zA-Z0-9-_]*\\([a-zA-Z0-9]*,[^,()#]*\\).*"))
			{
				throw (new Exception("InvalidFormat"));
			}
			String res = line.replace('(','#');
			res = res.replace(')','#');
			res = res.replace(',','#');
			// Example: "Foo(12,bar)." becomes "Foo#12#bar#." and splits to [Foo, 12, bar, .]. An
			// empty value keeps index 2 only when something follows ')', since split drops
			// trailing empty strings: "Foo(12,)." gives [Foo, 12, "", .].
			return res.split("#");
		}

		/**
		 * Retourne le nombre de tables de la base
		 * @return Nombre de table enregistrees dans le fichier
		 */
		public int count()
		{
			return this.BaseTables.size();
		}

		/**
		 * Retourne la table identifiee par le nom fourni
		 * @param name Nom de la table a retourner
		 * @return	La table identifiee par le nom fourni
		 */
		public FichTable getTableByName(String name)
		{
			FichTable res = null;

			// When names repeat, the last match wins; an unknown name returns null.
			for(int i = 0; i < this.count(); i++)
			{
				if(this.BaseTables.get(i).getName().equals(name))
				{
					res = this.BaseTables.get(i);
				}
			}
			return res;
		}
		/**
		 * Methode permettant de transformer une table de donnees en structure de donnees Ace
		 * @param dataTable    Table de donnees en entree
		 * @param nameTable    Nom de la table de donnees
		 */
		public void transform(Vector<Vector<Object>> dataTable,String nameTable)
		{
			FichTable table = new FichTable(nameTable);
			boolean estMainTable = false;
			// At least three rows are needed: rows 0, 1 and 2 give each column's name, type and
			// constraint, and only rows from 3 on are data. An empty result throws here.
			int nbCols = dataTable.get(0).size();
			int nbLines = dataTable.size();

			//Creation des colonnes de la table
			for(int i = 0; i < nbCols; i++)
			{
				//Si le nom de la cle est class, alors c'est la table principale
				if(dataTable.get(0).get(i).equals("class"))
					estMainTable = true;

				//Transfert de la colonne dans le fichier Ace
				Vector<Object> oneCollumn = new Vector<Object>(3);
				oneCollumn.add(dataTable.get(0).get(i));
				oneCollumn.add(dataTable.get(1).get(i));
				oneCollumn.add(dataTable.get(2).get(i));
				table.addCollum(oneCollumn);
			}

			//Creation des données de la table
			for(int i = 3; i < nbLines; i++)
			{
				table.addCompleteDataLine(dataTable.get(i));
			}

			//Cette table devient la table mere, on comancera par elle lors de l'exportation
			if(estMainTable)
				BaseTables.insertElementAt(table, 0);
			else
				BaseTables.add(table);
		}


		/**
		 * Methode permettant de verifier si une table dont le nom est fourni,
		 * est presente ou non dans la base de donnees
		 * @param tableName Nom de la table a verifier
		 * @return True ou False
		 */
		public boolean exist(String tableName)
		{
			boolean res = false;
			for(int i = 0; i < BaseTables.size() && !res; i++)
			{
				if(BaseTables.get(i).getName().equals(tableName))
					res = true;
			}
			return res;
		}

		/**
		 * Methode permettant d'avoir un resume de la base de donnees Ace
		 * @return Resume de la base de donnees
		 */
		@Override
		public String toString()
		{
			String res = "";
			for(int i = 0; i < BaseTables.size(); i++)
			{
				res += BaseTables.get(i).toString()+"\n";
			}
			return res;
		}

		/**
		 * Methode permetatnt d'avoir le type de donnees INT DOUBLE ou TEXT à partir de la donnees fournie en parametre
		 * @param data Donnee a analyser
		 * @return String contenant le type de donnees
		 */
		public static String getDataType(String data)
		{
			// Examples: "42" is INT, "3.14" DOUBLE, "1.2.3" TEXT (second dot) and "-5" TEXT (the
			// sign is not a digit). "." is DOUBLE, and "" is INT since the loop never runs;
			// addData then stores an empty INT as 0.
			String res = "INT";
			boolean estNum = true;
			boolean estDouble = false;
			for(int i = 0; i < data.length() && estNum; i++)
			{
				if(!Character.isDigit(data.charAt(i)))
				{
					if((data.charAt(i)+"").equals("."))
					{
						res = "DOUBLE";
						if(!estDouble)
						{
							estDouble = true;
						}
						else
						{
							estNum = false;
						}

					}
					else
						estNum = false;
				}
			}
			if(!estNum)
				res = "TEXT";

			return res;
	}
	 /**
    * Implementation d'un thread pour la transformation d'un fichier Ace en une base de donnees
    */
	 private class FichAceOpenRun implements Runnable
	 {
		 String baseName = "";
		 DataServer ds = null;
		 Vector<FichTable> datas = null;
		 Main parent;
		 public FichAceOpenRun(String base, DataServer ds, Vector<FichTable> d,Main p)
		 {
			baseName = base;
			this.ds = ds;
			datas = d;
			parent = p;
		 }

		 @Override
		 public void run()
		 {
			//Les données reçues auparavant par le constructeur seront montrées au moyen d'une barre de progression
			 int nbLines = 0;

			 // This totals the data rows over all tables; the bar advances once per inserted row.
			 for(int i = 0; i < datas.size(); i++)
			 {
				 nbLines += datas.get(i).size();
			 }

			 FileProgressBar pgb = new FileProgressBar(parent,"Transformation d'un fichier de données ACE en une base:",nbLines);
			 pgb.setVisible(true);
			 pgb.setQuitable(false);

			 pgb.setText("Lecture du fichier... FAIT!");

			 //Creation de la base de donnée
			 pgb.setText("Creation de la base de donnée \""+baseName+"\"... En cours");
			 try{
				 
				 // The new base is registered in the collection before its tables exist, and stays
				 // there if a later step fails.
				 ds.executeUpdate("CREATE DATABASE "+baseName,null);
				 DataBase db_newBase = new DataBase(ds.getDriver(),ds.getURL(),baseName,ds.getUserLogin(),ds.getUserPass(),true);
				 parent.getDBCollection().add(db_newBase);

			pgb.setText("Creation de la base de donnée... FAIT!");

			//Creation des tables
			pgb.setText("Creation des différentes tables... En cours");

			for(int i = 0; i < datas.size(); i++)
			{
				FichTable tablec = datas.get(i);
				String requette = "CREATE TABLE "+tablec.getName()+" (";

				//Creation des colonnes
				Vector<Vector<Object>> cols = tablec.getColumns();
				for(int j = 0; j < cols.size(); j++)
				{
					if(j != 0)
					{
						requette += ", ";
					}
					// Each column vector is name, type, constraint, e.g. "id_Foo INT PRIMARY KEY",
					// or "class TEXT " with an empty constraint.
					requette += cols.get(j).get(0)+" "+cols.get(j).get(1)+" "+cols.get(j).get(2);
				}

				requette += ")";
				System.out.println(requette);
				//On lance la requette
				db_newBase.executeUpdate(requette,null);
				pgb.setText(">>Table "+tablec.getName()+"... CREE!");
			}

			pgb.setText("Creation des différentes tables... FAIT!");
			pgb.setText("Remplissage des différentes tables... En cours");

			//Remplissage des tables
			int nbFait = 1;
			for(int i = 0; i < datas.size(); i++)
			{
				FichTable tablec = datas.get(i);
				String requette = "INSERT INTO "+tablec.getName()+" VALUES(";
				//Creation des colonnes
				Vector<Vector<Object>> cols = tablec.getColumns();
				// There is one placeholder per column, so each data row must have exactly as many
				// values, in column order.
				for(int j = 0; j < cols.size(); j++)
				{
					if(j != 0)
						requette += ", ?";
					else
						requette += "?";
				}
				requette+=")";

				//Remplissage de chaque table de données
				Vector<Vector<Object>> data = tablec.getDatas();
				for(int j = 0; j < data.size(); j++)
				{
					db_newBase.executeUpdate(requette,data.get(j));
					pgb.setValue(nbFait);
					nbFait++;
				}

				pgb.setText(">>Table "+tablec.getName()+"... REMPLIE!");
			}
			pgb.setText("Remplissage des différentes tables... FAIT!");
			pgb.setText("TRANSFORMATION TERMINÉE !");
		}catch(Exception ex)
		{
			// Any failure skips the remaining statements; what was already created is kept.
			JOptionPane.showMessageDialog(null,ex.getMessage(),"Erreur lors de la copie",JOptionPane.ERROR_MESSAGE);
		}
		// This is reached on success and failure alike, so the bar can always be closed.
		pgb.setQuitable(true);

		//On cache la fenetre principale et on cree le panel d'extraction
		if(parent.getDBCollection().countOnlyIn() > 0 && parent.getDBCollection().countOnlyOut() > 0)
		{
			parent.setContentPane(new Extraction(parent));
			parent.validate();
			parent.pack();
		}
		 }
	 }// FIN CLASS FICHACEOPENRUN

	 /**
    * Implementation d'un thread pour la conversion de la base de donnees en fichier Ace
    */
	 private class FichAceExport implements Runnable
	 {
		 Vector<FichTable> datas = null;
		 String chemin_file = null;
		 Main parent;
		 String base = null;
		 public FichAceExport(String path, String base,Vector<FichTable> d,Main p)
		 {
			chemin_file = path;
			datas = d;
			parent = p;
			this.base = base;
		 }

		 /**
		  * Writes one row and then, depth first, every row of other tables whose foreign key
		  * points to it. idfk is the id of this row. Example: row [7, 3, "abc"] of Bar with
		  * columns id_Bar, id_fk_Foo, name gives "Bar(3,7)." then "name(7,abc).", the layout
		  * openFile reads back.
		  */
		 public void rechercheRecurs(PrintWriter f,int idfk, String tablename, Vector<Object> line, Vector<Object> cols, Vector<FichTable> datas)
		 {
			//Ecriture dans le fichier de la ligne en cours
			for(int x = 0; x < cols.size(); x++)
			{
				if(x == 0)
				{
					// Main-table rows are written as name(id,class) and child rows as name(fk,id);
					// both header forms cover columns 0 and 1.
					if(tablename.equals(datas.get(0).getName()))
					{
						f.println(tablename+"("+idfk+","+line.get(1)+").");
					}
					else
					{
						f.println(tablename+"("+line.get(1)+","+line.get(0)+").");
					}
					// Together with the loop's own increment, this skips column 1, already written
					// in the header.
					x++;
				}
				else
				{
					f.println(cols.get(x)+"("+line.get(0)+","+line.get(x)+").");
				}
				f.flush();
			}

			
			//Process recursif pour chaque table ayant une clef etrangere identique a la clef primaire
			//du produit de la premiere ligne; si tel est le cas, on insere les donnees liees
			for(int i = 0; i < datas.size(); i++)        //Pour chaque table
			{
				if(!tablename.equals(datas.get(i).getName()))
				{
					//Pendant que la fonction renvoie un index, cela signifie qu'elle se trouve dans la table en cours
					int index = 0;
					// Each matched row is removed after being written, so existFK finds the next
					// one and the loop ends when none is left.
					while((index = datas.get(i).existFK(tablename,idfk)) != -1)
					{
						//On recherche recursivement chaque donnee liee a ce vector en cours
						rechercheRecurs(f,Integer.parseInt(datas.get(i).getData(index).get(0)+""),datas.get(i).getName(),datas.get(i).getData(index),datas.get(i).getColumn(),datas);
						datas.get(i).removeData(index);
					}
				}
			}
		 }
		 
		 @Override
		 public void run()
		 {
			 // The bar counts main-table rows only; child rows are written inside each main row's
			 // step.
			 int nbLines = datas.get(0).size();
			 FileProgressBar pgb = new FileProgressBar(parent,"Export d'une base en fichier de données ACE:",nbLines);
			 pgb.setVisible(true);
			 pgb.setQuitable(false);

			 pgb.setText("Lecture de la base de données... FAIT!");
			 pgb.setText("Transformation de la base de donnée \""+base+"\" en structure de donnée... FAIT");
			
			 pgb.setText("Ecriture dans le fichier... En cours");

			 PrintWriter f = null;
			 try{
				f = new PrintWriter(new BufferedWriter(new FileWriter(chemin_file)));

				//Somme toute, pour la table la table mere, on commence par recuperer une ligne de donnees 
				//et on la recherche tous les enregistrements suivants dans les autres tables qui ont l'identifiant 
				//de la ligne de donnees de la table mere comme clef etrangere
					 
				for(int i = 0; i < datas.get(0).size(); i++) // pour chaque ligne de la table mere
				{
					// Column 0 of a main-table row is its id. It must parse as an int, or the
					// export stops with an error dialog.
					int idfk = Integer.parseInt(datas.get(0).getData(i).get(0)+"");
					rechercheRecurs (f,idfk,datas.get(0).getName(),datas.get(0).getData(i),datas.get(0).getColumn(),datas);
					pgb.inc();
				}

				f.close();
				pgb.setText("TRANSFORMATION TERMINÉE !");
		   }
		   catch(Exception ex)
		   {
				// Closing flushes what was already written, so a failed export leaves a partial
				// file.
				if(f != null)
					f.close();
				JOptionPane.showMessageDialog(null,"Erreur: "+ex.getMessage(),"Erreur lors de la copie",JOptionPane.ERROR_MESSAGE);
		   }
		   pgb.setQuitable(true);
		 }
	 }// FIN FICHACEEXPORT

	 /**
    * Classe modelisant les tables de donnees du fichier Ace
    */
	 private class FichTable
	 {
		 /**
		  * Column vectors hold name, type and constraint, and data rows hold values in column
		  * order. The second column gives the table's role: "class" for the main table, id_fk_
		  * plus the parent name for a child.
		  */
		 private String TableName;                          //Nom de la table
		 private Vector<Vector<Object>> TableColumnName;   //Ensemble des colonnes de la table
		 private Vector<Vector<Object>> TableData;         //Ensemble des données de la table

		 /**
		  * Constructeur
		  * @param name Nom de la table
		  */
		 public FichTable(String name)
		 {
			 TableName = name;
			 TableColumnName = new Vector<Vector<Object>>();
			 TableData = new Vector<Vector<Object>>();
		 }

		 /**
		  * Methode permettant d'ajouter une donnee dans la table
		  * @param data Donnee a ajouter
		  * @throws java.lang.NumberFormatException Exception levee si la donnee d'une colonne INT ou DOUBLE
		  * ne peut pas etre convertie en nombre
		  */
		 public void addData(String data) throws NumberFormatException
		 {
			 // The column is picked by how many values the last row already has, so addDataLine
			 // must come first and values must arrive in column order. A value past the last
			 // column throws.
			 int indexInsert = TableData.get(TableData.size()-1).size();  //index ou est la colonne qui doit inserer cette valeur
			 Object fdata = null;

			 //transformation des donnees selon leur type en INT, DOUBLE, TEXT.
			 if(TableColumnName.get(indexInsert).get(1).equals("INT"))
			 {
				 // An empty value becomes 0 (or 0.0 below) instead of failing the parse.
				 if(data.isEmpty())
					 data = "0";
				 fdata = Integer.parseInt(data);
			 }
			 else if(TableColumnName.get(indexInsert).get(1).equals("DOUBLE"))
			 {
				 if(data.isEmpty())
					 data = "0.0";
				 fdata = Double.parseDouble(data);
			 }
			 else
				 fdata = data;
			 //ajout de la donnee visitee dans la derniere ligne visitee
			 TableData.get(TableData.size()-1).add(fdata);
		 }

		 /**
		  * Methode permettant d'ajouter une colonne a la table en cours
		  * @param coll colonne a ajouter
		  */
		 public void addCollum(Vector<Object> coll)
		 {
			 TableColumnName.add(coll);
		 }


		 /**
		  * Methode permettant de commencer une nouvelle ligne de donnees dans la table
		  */
		 public void addDataLine()
		 {
			 TableData.add(new Vector<Object>());
		 }

		 /**
		  * Methode permettant d'ajouter une ligne de donnee complete c'est-a-dire d'un seul coup
		  * @param line Ligne de donnees a ajouter
		  */
		 public void addCompleteDataLine(Vector<Object> line)
		 {
			 TableData.add(line);
		 }
		 
		 /**
		  * Verifie l'existence d'une colonne de la table a partir de son nom
		  * @param colName nom de la colonne a chercher
		  * @return True ou False
		  */
		 public boolean columnExist(String colName)
		 {
			 boolean res = false;
			 for(int i = 0; i < TableColumnName.size() && !res; i++)
			 {
				 if(TableColumnName.get(i).get(0).equals(colName))
				 {
					 res = true;
				 }
			 }
			 return res;
		 }
		 /**
		  * Getteur du nom de la table
		  * @return Chaine de caractere contenant le nom de la table
		  */
		 public String getName()
		 {
			 return this.TableName;
		 }

		 /**
		  * Getteur des noms des colonnes
		  * @return Vector de vector de chaines de caracteres, contenant toutes les donnees en rapport a un nom de colonne
		  */
		 public Vector<Vector<Object>> getColumns()
		 {
			 return this.TableColumnName;
		 }

		 /**
		  * Getteur du nom des colonnes sous forme Vector de Object
		  * @return Vector d'object contenant le nom des colonnes
		  */
		 public Vector<Object> getColumn()
		 {
			 Vector<Object> nomcol = new Vector<Object>();
			 for(int i = 0; i < TableColumnName.size(); i++)
			 {
				 nomcol.add(TableColumnName.get(i).get(0));
			 }
			 return nomcol;
		 }

		 /**
		  * Getteur de la liste des donnees de la table
		  * @return Vecteur de vecteur d'object contenant toutes les donnees de la table
		  */
		 public Vector<Vector<Object>> getDatas()
		 {
			 return this.TableData;
		 }

		 /**
		  * Getteur d'une ligne de donnees specifique
		  * @param i index de la ligne de donnees
		  * @return Vector d'Object contenant la liste des donnees de la ligne selectionnee
		  */
		 public Vector<Object> getData(int i)
		 {
			 return this.TableData.get(i);
		 }

		 /**
		  * Methode permettant de supprimer une ligne de donnees d'apres son index
		  * @param i Index de la ligne de donnees
		  */
		 public void removeData(int i)
		 {
			 this.TableData.removeElementAt(i);
		 }

		 /**
		  * Methode permettant de savoir si la table est vide
		  * @return True ou False
		  */
		 public boolean isEmpty()
		 {
			 return (this.size() == 0);
		 }

		 /**
		  * Methode permettant de verifier si une table est une table mere ou non
		  * @return True ou False
		  */
		 public boolean isMainTable()
		 {
			// This reads the second column, so a table with fewer than two columns throws here.
			return this.TableColumnName.get(1).get(0).equals("class");
		 }

		 /**
		  * Methode permettant de verifier si cette table contient une clef etrangere
		  * identifiee par le nom de la table et son id passee en parametre
		  * @param table nom de la table a verifier
		  * @param id Id de la clef etrangere
		  * @return Renvoi -1 si n'a pas été trouve, sinon l'index de la ligne en cours est renvoyee
		  */
		 public int existFK(String table,int id)
		 {
			 int res = -1;

			 //On verifie que la deuxieme clef de la table
			 //est une clef etrangere assossiee a la table fournie
			 //en parametre
			 if(TableColumnName.get(1).get(0).equals("id_fk_"+table))
			 {
				 for(int i = 0; i < this.size() && res < 0; i++)
				 {
					 //Si une ligne ayant la clef etrangere offerte en parametre
					 // est trouvee, IL FAUT RETOURNER SON INDEX
					 if(TableData.get(i).get(1).equals(id))
					 {
						 res = i;
					 }
					}
				}
				return res;
		 }

		 /**
		  * Methode permettant d'avoir le nombre de ligne de la table
		  * @return Nombre de ligne de la table
		  */
		 public int size()
		 {
			 return this.TableData.size();
		 }
		 /**
		  * Redefinition de la fonction to string
		  * @return String contenant le nom des colonnes et l'ensemble des donnees de la table
		  */
		 @Override
		 public String toString()
		 {
			 return this.getName()+": "+this.TableColumnName+this.TableData;
		 }
  }                                                             //FIN CLASS FICHTABLE
}
