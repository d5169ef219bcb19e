/*
 * Exports a database to a text file on a background thread. saveFile starts a runnable that writes
 * an information header, then for each table a block with one "a : b (c)" line per column, a
 * tab-separated title row and its data rows. A progress bar counts those rows. The code treats the
 * first three rows of each query result as column descriptions and everything after them as data.
 * Any failure closes the writer and shows an error dialog.
 */
package norvivel;

import zenlarex.FileProgressBar;
import zenlarex.Main;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Classe permettant d'exporter une base de donnees dans un fichier DBM
 */
public class FileDBM
{

	private Main parent;
	private String chemin;
	private DataBase bd;

	/**
	 * Constructeur
	 * @param parent Frame principale en cours
	 * @param path Chemin du fichier a creer, sans l'extension
	 * @param db Base de donnees a exporter
	 */
	public FileDBM(Main parent, String path, DataBase db)
	{
		this.parent = parent;
		// The caller gives the path without an extension, so ".dbm" is always appended here.
		chemin = path+".dbm";
		bd = db;
	}

	/**
	 * Lance l'exportation de la base dans un thread separe
	 */
	public void saveFile()
	{
		// The export runs on its own thread, so this returns at once and errors only reach the
		// user through the dialog in run.
		Thread t = new Thread(new SaveFileDBMRun(parent,chemin,bd));
		t.start();
	}

	private class SaveFileDBMRun implements Runnable
	{
		private Main parent;
		private String chemin;
		private DataBase bd;
		public SaveFileDBMRun(Main parent, String path, DataBase bd)
		{
			this.parent = parent;
			chemin = path;
			this.bd = bd;
		}
		@Override
		public void run()
		{
			FileProgressBar pgb = null;
			PrintWriter f = null;
			try{
				f = new PrintWriter(new BufferedWriter(new FileWriter(chemin)));
				
				//Entete de fichier
				f.println("********************INFORMATIONS********************************");
				f.println("Database: "+bd.getName()+" ("+bd.getSgbd()+")");
				f.println("Driver: "+bd.getDriver());
				f.println("Time: "+new Date().toString());
				f.println("Type de fichier: DBM");
				f.println("****************************************************************");

				//Pour chaque table
				int totalLines = 0;
				// This first pass queries every table just to count data rows (result size minus
				// the three description rows). The total then matches the pgb.inc calls made
				// below, and each table is queried twice.
				for(int i = 0; i < bd.getTables().size(); i++)
				{
					totalLines += bd.executeQuery("SELECT * FROM "+bd.getTables().get(i),bd.getSgbd(), true).size() - 3;
				}
				pgb = new FileProgressBar(parent,"Transformation d'une base en fichier de donnée DBM",totalLines);
				pgb.setVisible(true);
				pgb.setQuitable(false);
				pgb.setText("Début de l'exportation... BD: "+bd.getName());
				pgb.setText("Fichier "+chemin+"... CREÉ !");

				for(int i = 0; i < bd.getTables().size(); i++)
				{
					Vector<Vector<Object>> data = bd.executeQuery("SELECT * FROM "+bd.getTables().get(i),bd.getSgbd(), true);
					int nbCols = data.get(0).size();
					int nbLine = data.size();
					pgb.setText("Copie de la table "+bd.getTables().get(i).getName()+"... EN COURS !");

					//TABLE:      
					f.println("\n\nTABLE: "+bd.getTables().get(i).getName()+"________________________");

					//Données
					int j = 0;

					for(j = 0; j < nbCols; j++)
					{
						f.print(data.get(0).get(j)+ " : "+data.get(1).get(j)+" ("+data.get(2).get(j)+")\n");
					}

					f.printf("\n");

					//Titre colonne
					f.println("_______________________________________________________________________________");
					for(j = 0; j < nbCols; j++)
					{
						f.print(data.get(0).get(j)+"\t");
					}

					f.println("\n_______________________________________________________________________________");

					// Starting at 3 skips the description rows; each data row is written with
					// Vector's toString format.
					for(j = 3; j < nbLine; j++)
					{
						Thread.sleep(1);
						f.println(data.get(j));
						pgb.inc();
					}

					//Fin de la table
					pgb.setText("Copie de la table "+bd.getTables().get(i).getName()+"... FAIT !");
				}

				pgb.setText("Exportation de la base "+bd.getName()+"... TERMINÉE !");
				f.close();
				System.out.println("EXPORTATION FAITE!!!");
			}catch(Exception e)
			{
				// Closing here releases the file even when the export fails part way.
				if(f != null)
					f.close();
				JOptionPane.showMessageDialog(parent,"Erreur lors de la transformation : "+e.getMessage(),"ERREUR",JOptionPane.ERROR_MESSAGE);
			}
			// pgb is still null if the failure happened before the row count finished.
			if(pgb != null)
				pgb.setQuitable(true);
		}
	}
}
