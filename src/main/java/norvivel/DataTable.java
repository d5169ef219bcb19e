/*
 * Names one table on a connection it shares with the DataBase that created it. Each method runs
 * "SELECT * FROM" that table only to read the result set metadata. If that fails, for instance
 * once the shared connection is closed, a message is printed and an empty or partial list is
 * returned instead of an exception.
 */
package norvivel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

public class DataTable {

	private String tableName ;
	
	private Connection tableConnection ;
	
	
	public DataTable(Connection co, String tableName) {
		this.tableConnection = co ;
		this.tableName 		 = tableName ;
	}
	
	
	public Vector<String> getCollumsName() {
		Vector<String> res = new Vector<>();
		try {
			Statement st = tableConnection.createStatement();
			ResultSet rs = st.executeQuery( "SELECT * FROM "+tableName );
			ResultSetMetaData rmd = rs.getMetaData();
			
			for (int i = 1; i < (rmd.getColumnCount() + 1); i++)
				res.add( rmd.getColumnName(i) );
			
			rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("Impossible d'afficher les champs de la table !");
		}
		
		return res ;
	}
	
	// trois entrées par colonne : nom du type, précision, échelle
	public Vector<String> getCollumsType() {
		Vector<String> res = new Vector<>();
		try {
			Statement st = tableConnection.createStatement();
			ResultSet rs = st.executeQuery( "SELECT * FROM "+tableName );
			ResultSetMetaData rmd = rs.getMetaData();
			
			// Entries come in triples, so for column k (from 0) the type name is at 3k, precision
			// at 3k+1 and scale at 3k+2.
			for (int i = 1; i < (rmd.getColumnCount() + 1); i++){
				res.add( rmd.getColumnTypeName(i) );
				res.add( rmd.getPrecision(i)+"" );
				res.add( rmd.getScale(i)+"" );
			}
			
			rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("Impossible d'afficher les types des champs de la table !");
		}
		
		return res ;
	}
	
	
	public String getName() {
		return tableName ;
	}
	
	@Override
	public String toString() {
		return this.tableName ;
	}
}
