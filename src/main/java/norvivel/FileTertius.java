/*
 * Converts a text file of lines shaped like name(value,value) into an in-memory set of tables,
 * then copies them into a new database on a background thread. openFile reads the file twice: the
 * first pass builds each table and its typed columns, and the second fills rows. saveDataBase then
 * turns the Vector of FichTable built by openFile into CREATE DATABASE, CREATE TABLE and INSERT
 * statements, so openFile must run first. Lines equal to "!" separate records.
 */
package norvivel;

import zenlarex.Extraction;
import zenlarex.FileProgressBar;
import zenlarex.Main;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JOptionPane;

public class FileTertius {
	private Main parent;
	private String Path, BaseName;
	/**
	 * Shared with the worker thread started by saveDataBase, which reads the same Vector instead
	 * of a copy.
	 */
	private Vector<FichTable> BaseTables;
	private DataServer ds;
	
	public FileTertius(Main jp, String chemin, String baseName, DataServer serv) {
		parent = jp;
		Path = chemin;
		BaseName = baseName;
		BaseTables = new Vector<FichTable>();
		ds = serv;
	}
	/**
	 * The first pass stops at the first "!" line after the first table exists, so only the lines
	 * up to that point define the schema. Afterwards every table and its rows are printed to
	 * standard output.
	 */
	public void openFile() throws FileNotFoundException, NumberFormatException, Exception {
		File f = new File(Path);
		Scanner scan = new Scanner(f);
		// scan2 skips one line so that it always reads the line after the one scan reads. The next
		// line decides whether the current line opens a new table.
		Scanner scan2 = new Scanner(f);
		scan2.nextLine();
		boolean first = true, stop = false;
		FichTable last_table = null;
		FichTable newtable = null;
		Vector<Object> col = null;
		while (!stop) {
			String[] ligne = matchLine(scan.nextLine());
			String[] lineSuivant = matchLine(scan2.hasNextLine() ? scan2.nextLine() : "!"); // "!" en fin de fichier
			String[] lineCourant = new String[ligne.length];
			// Every token equal to "load", in any position, becomes "load1". Both passes do this,
			// so names and values match between them.
			for (int i = 0; i<ligne.length; i++) {if (ligne[i].equals("load")) {
					lineCourant[i] = "load1";
			} else lineCourant[i] = ligne[i];}
			if (!lineCourant[0].equals("!")) {
				// The first new name opens the root table. It gets column "id" typed from the
				// first value and a column named after the table typed from the second value. For
				// example, personne(1,Jean) gives id INT and personne TEXT.
				if (first) {
					if (!table_exist(lineCourant[0])) {
						newtable = new FichTable(lineCourant[0]);
						col = new Vector<Object>();
						col.add("id");
						col.add(getType(lineCourant[1]));
						newtable.addCollum(col);
						col = new Vector<Object>();
						col.add(lineCourant[0]);
						col.add(getType(lineCourant[2]));
						newtable.addCollum(col);
						BaseTables.add(newtable);
						last_table = newtable;
						first = false;
					}
				} else if (!table_exist(lineCourant[0])) {
					// A child table is opened when the next line's first value equals this line's
					// second value. For example, voiture(1,10) followed by marque(10,Renault)
					// opens voiture with id INT typed from "10" and id_personne typed from "1".
					// voiture then becomes last_table.
					if (lineSuivant.length > 1 && lineCourant[2].equals(lineSuivant[1])){ // une ligne suivie de "!" n'ouvre pas de table
						newtable = new FichTable(lineCourant[0]);
						BaseTables.add(newtable);
						col = new Vector<Object>();
						col.add("id");
						col.add(getType(lineCourant[2]));
						newtable.addCollum(col);
						col = new Vector<Object>();
						col.add("id_"+last_table.getName());
						col.add(getType(lineCourant[1]));
						last_table = newtable;
						newtable.addCollum(col);
					} else {
						col = new Vector<Object>();
						col.add(lineCourant[0]);
						col.add(getType(lineCourant[2]));
						newtable.addCollum(col);
					}
				}
			} else if (!first) {
				stop = true;
			}
		}
		scan.close();
		scan2.close();
		// The second pass rereads the whole file from the start, including lines past the schema's
		// closing "!".
		scan = new Scanner(f);
		newtable = null;
		while (scan.hasNextLine()) {
			String[] ligne = matchLine(scan.nextLine());
			String[] lineCourant = new String[ligne.length];
			for (int i = 0; i<ligne.length; i++) {if (ligne[i].equals("load")) {lineCourant[i] = "load1";} else {lineCourant[i] = ligne[i];}}
			if (!lineCourant[0].equals("!")) {
				Object type = null;
				if (lineCourant[2].equals("")) { // Cas d'un attribut null (sans valeur)
					// Looks through every column of every table for one named like this line. The
					// last match gives the type. Empty INT values become "0" and empty DOUBLE
					// values "0.0". Empty TEXT values stay "".
					for (int o = 0; o < BaseTables.size(); o++) {
						for (int j = 0; j < BaseTables.get(o).getColumns().size(); j++) {
							if (BaseTables.get(o).getColumns().get(j).get(0).equals(lineCourant[0])) {
								type = BaseTables.get(o).getColumns().get(j).get(1);
							}
						}
					}
					if (type.equals("INT")) {
						lineCourant[2] = "0";
					} else if (type.equals("DOUBLE")) {
						lineCourant[2] = "0.0";
					}
				}
				// A line named after a table starts a new row. The root table stores the first
				// value, then the second. Child tables store them in reverse order, to match the
				// order of the id column and the parent-id column created in the first pass.
				if (exist(lineCourant[0])) {
					newtable = getTableByName(lineCourant[0]);
					newtable.addDataLine();
					if (lineCourant[0].equals(BaseTables.get(0).getName())) {
						newtable.addData(lineCourant[1]);
						newtable.addData(lineCourant[2]);
					} else {
						newtable.addData(lineCourant[2]);
						newtable.addData(lineCourant[1]);
					}
				} else {
					// A column line appends its value to the row most recently started.
					newtable.addData(lineCourant[2]);
				}
			}
		}
		scan.close();
		for (int o = 0; o < BaseTables.size(); o++) {
			System.out.println(BaseTables.get(o).getName()+BaseTables.get(o).getColumns());
			for (int j = 0; j < BaseTables.get(o).getDatas().size(); j++) {System.out.println(BaseTables.get(o).getDatas().get(j));}
			System.out.println();
		}
	}
	public void saveDataBase() {
		// The upload runs on its own thread and returns at once. Errors are reported there in a
		// dialog, not thrown to the caller.
		Thread t = new Thread(new FichTertiusOpenRun(BaseName, ds, BaseTables, parent));
		t.start();
	}
	private class FichTertiusOpenRun implements Runnable {
		String baseName = "";
		DataServer ds = null;
		Vector<FichTable> datas = null;
		Main parent;
		public FichTertiusOpenRun(String base, DataServer ds, Vector<FichTable> d, Main p) {
			baseName = base;
			this.ds = ds;
			datas = d;
			parent = p;
		}
		public void run() {
			int nbLines = 0;
			// The total row count across all tables sets the progress bar's maximum. Each inserted
			// row advances the bar by one.
			for (int i = 0; i < datas.size(); i++) {nbLines+=datas.get(i).size();}
			FileProgressBar pgb = new FileProgressBar(parent,"Transformation d'un fichier de données TERTIUS en une base:",nbLines);
			pgb.setVisible(true);
			pgb.setQuitable(false);
			pgb.setText("Lecture du fichier... FAIT!");
			pgb.setText("Creation de la base de donnée \""+baseName+"\"... En cours");
			try {
				// The database is created through the server connection. Tables are then created
				// and filled through a new DataBase built from the same driver, URL and login.
				ds.executeUpdate("CREATE DATABASE " + identifier(baseName), null);
				DataBase db_newBase = new DataBase(ds.getDriver(),ds.getURL(),baseName,ds.getUserLogin(),ds.getUserPass(),true);
				parent.getDBCollection().add(db_newBase);
				pgb.setText("Creation de la base de donnée... FAIT!");
				pgb.setText("Creation des différentes tables... En cours");
				for (int i = 0; i < datas.size(); i++) {
					FichTable tablec = datas.get(i);
					String requette = "CREATE TABLE " + identifier(tablec.getName()) + " (";
					Vector<Vector<Object>> cols = tablec.getColumns();
					for (int j = 0; j < cols.size(); j++) {
						// Each column becomes "name TYPE", where TYPE is the INT, DOUBLE or TEXT
						// string chosen by getType.
						requette = requette + identifier(String.valueOf(cols.get(j).get(0))) + " " + cols.get(j).get(1);
						if (j != cols.size()-1) {requette = requette + ", ";}
					}
					requette = requette + ")";
					System.out.println(requette);
					db_newBase.executeUpdate(requette, null);
					pgb.setText(">>Table " + tablec.getName() + "... CREE!");
			    }
				pgb.setText("Creation des différentes tables... FAIT!");
				pgb.setText("Remplissage des différentes tables... En cours");
				int nbFait=1;
				for (int i = 0; i < datas.size(); i++) {
					FichTable tablec = datas.get(i);
					// One placeholder per column. Each stored row is passed as the parameter list,
					// so its value count must equal the column count.
					String requette = "INSERT INTO " + identifier(tablec.getName()) + " VALUES(";
					Vector<Vector<Object>> cols = tablec.getColumns();
					for (int j = 0; j < cols.size(); j++) {
						if (j!=0) {requette = requette + ", ?";} else {requette = requette + "?";}
					}
					requette = requette + ")";
					System.out.println(requette);
					Vector<Vector<Object>> data = tablec.getDatas();
					for (int j = 0; j < data.size(); j++) {
						System.out.println(data.get(j));
						db_newBase.executeUpdate(requette, data.get(j));
				    	pgb.setValue(nbFait);
				    	nbFait++;
					}
					pgb.setText(">>Table " + tablec.getName() + "... REMPLIE!");
				}
				pgb.setText("Remplissage des différentes tables... FAIT!");
				pgb.setText("TRANSFORMATION TERMINÉE !");
			} catch(Exception ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), "Erreur lors de la copie", JOptionPane.ERROR_MESSAGE);
			}
			pgb.setQuitable(true);
			// Moves to the Extraction screen only when the parent's collection reports at least
			// one base of each kind.
			if (parent.getDBCollection().countOnlyIn()>0 && parent.getDBCollection().countOnlyOut()>0) {
				parent.setContentPane(new Extraction(parent));
				parent.validate();
				parent.pack();
			}
		}
	}
	/**
	 * Returns the last table with that name, or null if none matches.
	 */
	public FichTable getTableByName(String name) {
		FichTable res = null;
		for (int i = 0; i < BaseTables.size(); i++) {
			if (BaseTables.get(i).getName().equals(name)) {res = BaseTables.get(i);}
		}
		return res;
	}
	/**
	 * A string of digits gives "INT", and so does an empty string. One dot among digits gives
	 * "DOUBLE", so "12.5" is DOUBLE. A second dot or any other character gives "TEXT", so "1.2.3",
	 * "-3" and "abc" are TEXT.
	 */
	public String getType(String expr) {
		String res = "INT";
		boolean estNum = true, estDouble = false;
		for (int i = 0; i < expr.length() && estNum; i++) {
			if (!Character.isDigit(expr.charAt(i))) {
				if ((expr.charAt(i)+"").equals(".")) {
					res = "DOUBLE";
					if (estDouble == false) {
						estDouble = true;
					} else {
						estNum = false;
					}
				} else {
					estNum = false;
				}
			}
		}
		if (!estNum) {res = "TEXT";}
		return res;
	}
	/**
	 * Returns true if the name matches a table name or any column name in any table. The first
	 * pass uses it to skip names it has already placed.
	 */
	public boolean table_exist(String tableName) {
		boolean res = false;
		for (int i = 0; i<BaseTables.size() && !res; i++) {
			if (BaseTables.get(i).getName().equals(tableName)) {res = true;}
			for (int j = 0; j < BaseTables.get(i).getColumns().size(); j++) {if (BaseTables.get(i).getColumns().get(j).get(0).equals(tableName)){res = true;}}
		}
		return res;
	}
	/**
	 * Unlike table_exist, this matches table names only.
	 */
	public boolean exist(String tableName) {
		boolean res = false;
		for (int i = 0; i<BaseTables.size() && !res; i++) {
			if (BaseTables.get(i).getName().equals(tableName)) {res = true;}
		}
		return res;
	}
	/**
	 * Returns the name unchanged if it is non-empty and holds only letters, digits, '_' or '$'.
	 * Otherwise it throws. Names are concatenated into SQL, so each passes through here first.
	 */
	private static String identifier(String name) throws Exception {
		if (name == null || name.length() == 0) {throw new Exception("Nom invalide : \"" + name + "\"");}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
				throw new Exception("Nom invalide : \"" + name + "\"");
			}
		}
		return name;
	}
	/**
	 * Turns parentheses and commas into separators. For example, "personne(1,Jean)" becomes
	 * ["personne","1","Jean",""], and "!" stays ["!"]. The -1 limit keeps empty fields, so "a(1,)"
	 * still has an empty value at index 2.
	 */
	private static String[] matchLine(String line) throws Exception {
		String res = line.replace('(','#');
		res = res.replace(')','#');
		res = res.replace(',','#');
		return res.split("#", -1); // garde la valeur vide en fin de ligne
	}
	/**
	 * Each column entry is a two-element Vector holding a name and a type string. Each data row is
	 * a Vector of converted values in column order.
	 */
	private class FichTable {
		private String TableName;
		private Vector<Vector<Object>> TableColumnName, TableData;
		/**
		 * rangInsert is the row being filled and rangCourant is the next column index within it.
		 */
		private int rangInsert=0, rangCourant=0;
		
		public FichTable(String name) {
			TableName = name;
			TableColumnName = new Vector<Vector<Object>>();
			TableData = new Vector<Vector<Object>>();
		}
		
		/**
		 * Once a row holds one value per column, the next value moves on to the following row.
		 * That row must already exist from addDataLine. Values are parsed by column type, and a
		 * parse error escapes as NumberFormatException.
		 */
		public void addData(String data)  throws NumberFormatException {
			Object fdata = data;
			if (rangCourant == TableColumnName.size()) {rangInsert++; rangCourant=0;}
			if (TableColumnName.get(rangCourant).get(1).equals("INT")) {fdata = Integer.parseInt(data);} else if (TableColumnName.get(rangCourant).get(1).equals("DOUBLE")) {fdata = Double.parseDouble(data);}
			TableData.get(rangInsert).add(fdata);
			rangCourant++;
			
		}
		public void addCollum(Vector<Object> coll) {
			TableColumnName.add(coll);
		}
		public void addDataLine() {
			TableData.add(new Vector<Object>());
		}
		public boolean columnExist(String colName) {
			boolean res = false;
			for (int i = 0; i<TableColumnName.size() && !res; i++) {
				if (TableColumnName.get(i).get(0).equals(colName)) {res=true;};
			}
			return res;
		}
		public String getName() {
			return TableName;
		}
		public Vector<Vector<Object>> getColumns() {
			return TableColumnName;
		}
		public Vector<Vector<Object>> getDatas() {
			return TableData;
		}
		public int size() {
			return TableData.size();
		}
		public String toString() {
			return this.getName() + ": " + this.TableColumnName + this.TableData;
		}
	}
	
}
