/*
 * Wraps one JDBC connection to a named database, opened from a driver class name, a base URL and a
 * database name, and tagged as an entry or exit base by a boolean flag. executeQuery turns a
 * SELECT into a Vector of rows. Three header rows can go first: column names, column types
 * converted through SqlTypes.getRealType from this base's SGBD to a target SGBD, then NULL/PRIMARY
 * KEY constraints. executeUpdate runs parameterised statements. getTables wraps each plain table
 * in a DataTable that shares this connection, so close() here also ends their access.
 */
package norvivel;

import ixladex.SqlTypes;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DataBase {

	private Connection dbConn ;
	
	private String dbUrl ;
	
	private String dbName ;
	
	private String dbLogin ;
	
	private String dbPasswd ;
	
	private String dbSgbd ;
	
	private boolean dbIn ;
	
	private String dbDriver ;
	
	
	public DataBase(String driver, String url, String baseName, String login, String pass, boolean type) throws Exception {
		
		// Holds whichever failure happened so it is rethrown after both handlers; a driver-loading
		// failure is rethrown silently, a connection failure only after an error dialog.
		Exception errorBase = null ;
		
		try {
				Class.forName( driver ).newInstance();
				try {
					dbConn = DriverManager.getConnection(
							url+baseName,
							login,
							pass );
					
					
					// Fields are set only once the connection succeeds; on failure the constructor
					// throws, so no half-built object is returned.
					dbLogin     = login ;
					dbPasswd 	= pass ;
					dbName		= baseName ;
					dbUrl 		= url+baseName ;
					dbIn  		= type ;
					dbDriver 	= driver ;
					
					dbSgbd		= url.split(":")[1] ;
		
				}
				catch( Exception exinitc ){
					JOptionPane.showMessageDialog(
							null,
							"La connexion à la base est impossible ! Verifier vos champs...",
							"Erreur",
							JOptionPane.ERROR_MESSAGE);
					errorBase = exinitc ;
				}
		}
		catch( Exception exinitd ){
			errorBase = exinitd ;
		}

		if ( errorBase != null ) throw errorBase ;
    }

	
	
	/**
	 * Passes the full URL, base name included; DataServer re-parses host, port and SGBD out of it.
	 */
	public DataServer getServer() throws Exception {
		return new DataServer( getURL(), 
				   			   getLogin(),
							   getPasswd() ) ;
	}
	
	public String getURL() {
		return dbUrl ;
	}
	
	public String getLogin() {
		return dbLogin ;
	}
	
	public String getPasswd() {
		return dbPasswd ;
	}
	
	public boolean getType() {
		return dbIn ;
	}
	
	public Connection getConnexion() {
		return dbConn ;
	}
	
	public String getDriver() {
		return dbDriver ;
	}
	
	public String getName() {
		return dbName ;
	}
	
	
	/**
	 * Expects an uppercase FROM followed by one space and the table name, since the primary keys
	 * are looked up from that word.
	 */
	public Vector<Vector<Object>> executeQuery(String requette, String forSgbd, boolean withMetaData) throws Exception {
		Vector<Vector<Object>> res = new Vector<>();
		Statement st = null ;
		
		try {
			
	            st = dbConn.createStatement();
	          
	            ResultSet rs = st.executeQuery( requette );
	                		
	            ResultSetMetaData rmd = rs.getMetaData();
	            int totalCol = rmd.getColumnCount();
				
				// le nom de la table est le premier mot après "FROM"
				int deb = requette.indexOf("FROM", 0) + 5 ;
				String table = requette.substring(deb, requette.length()) ;
				table = table.split(" ")[0];
				
				DatabaseMetaData dmd = dbConn.getMetaData();
				// Null catalog and schema mean the lookup matches the table name in any catalog or
				// schema.
				ResultSet pKey = dmd.getPrimaryKeys(null, null, table);
				ArrayList<String> pKeyList = new ArrayList<String>();
				
				while ( pKey.next() ) {
					pKeyList.add( pKey.getString("COLUMN_NAME") ) ;
				}
				pKey.close();
				
				System.out.println("PKEY LIST:"+pKeyList) ;
                
				Vector<Object> ligne = new Vector<>();
				
				if (withMetaData) {
					
					// lignes : noms des colonnes, types des colonnes, puis contraintes
					for (int i = 1; i < (totalCol+1); i++) {
						
						String nomCol = rmd.getColumnName(i);
						
						// The rename applies only to the header row; data rows keep the driver's
						// column order unchanged.
						if ( nomCol.equals("user") ) nomCol = "username" ;
						
						ligne.add(  nomCol );
					}
					
					res.add(ligne);
					
					ligne = new Vector<>();
					
					for (int i = 1; i < (totalCol+1); i++) {
						
						
						String type = SqlTypes.getRealType(getSgbd(), forSgbd,
								rmd.getColumnTypeName(i),
								rmd.getPrecision(i),
								rmd.getScale(i));
						
						ligne.add( type );
					}
					
					res.add(ligne);
					
					ligne = new Vector<>();
					
					// Both columnNoNulls and columnNullableUnknown give "NOT NULL"; only
					// columnNullable gives "NULL".
					for (int i = 1; i < (totalCol+1); i++) {
						
						String primaryKey 		= "" ;
						String nullValue	= "NOT NULL" ;
						
						if ( rmd.isNullable(i) == DatabaseMetaData.columnNullable ) {
							nullValue = "NULL" ;
						}
						
						if (pKeyList.contains( rmd.getColumnName(i) )) primaryKey += " PRIMARY KEY";
						
						// primaryKey already starts with a space, so a key column yields "NOT NULL
						// PRIMARY KEY" (two spaces) and a nullable non-key one "NULL " with a
						// trailing space.
						ligne.add( nullValue+" "+primaryKey  );
					}
					
					res.add(ligne);
					
				}
		        // Data rows follow the optional header rows, one Vector per row with totalCol
		        // values in column order.
		        while (rs.next()) {
		        	
	        		ligne = new Vector<>();
		        	
		        	for (int i = 1; i < (totalCol+1); i++)
		        		ligne.add( rs.getObject(i) );
	        		
		        	res.add(ligne);
	                
	            }
		                
		        rs.close();
		        st.close();
        
				return res ;
        
		} catch (Exception e) {
			// fermer la requête ferme aussi son résultat
			if ( st != null ) st.close() ;
			throw e ;
		}
	}
	
	/**
	 * Parameters are bound in order: trous.get(0) goes to placeholder 1. A null trous binds
	 * nothing. Returns true whenever the statement runs; any failure is thrown, never returned as
	 * false.
	 */
	public boolean executeUpdate (String requete, Vector<Object> trous) throws Exception {
		boolean res = false ;
		PreparedStatement prepStmt = null ;
		
		try {
			prepStmt = dbConn.prepareStatement( requete,
																  ResultSet.TYPE_SCROLL_INSENSITIVE,
																  ResultSet.CONCUR_UPDATABLE );
			
			if ( trous != null ) {
				for (int i = 1; i < (trous.size()+1); i++) {
					prepStmt.setObject(i, trous.get(i-1));
				}
			}
			
			prepStmt.executeUpdate();
			res = true ;
			
			prepStmt.close();
			
			return res ;
			
		} catch (Exception e) {
			if ( prepStmt != null ) prepStmt.close() ;
			throw e ;
		}
	}
	
	public Vector<DataTable> getTables() {
		
		Vector<DataTable> res = new Vector<>() ;
		
		try {
			DatabaseMetaData dbmd = dbConn.getMetaData();
			
			ResultSet rs = dbmd.getTables(null, null, null, null);
			
			while ( rs.next() ) {
				// Column 3 is TABLE_NAME and column 4 TABLE_TYPE; views and other object types are
				// skipped.
				if ( rs.getString(4).equals("TABLE") ) {
					DataTable dt = new DataTable( dbConn, rs.getString(3) );
						res.add( dt );
				}
			}
			rs.close();
			
		} catch (Exception e) {
			// On error the tables gathered so far are still returned, possibly none.
			System.out.println("Impossible de générer le nom des tables !"+e.getMessage() );
		}
		
		return res ;
	}
	
	
	// teste l'accès en écriture en créant puis en supprimant une table de test
	public boolean isReadOnly() {
		boolean res = false ;
		try {
			// If CREATE fails, res stays false and the method reports read-only. If CREATE works
			// but DROP throws, res is already true, so the base is still reported writable.
			res = executeUpdate("CREATE TABLE testreadonly1 (id INT NOT NULL PRIMARY KEY)", null);
			if( res ) executeUpdate("DROP TABLE testreadonly1", null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
		return !res ;
	}
	
	public String getSgbd() {
		return dbSgbd ;
	}
	
	
	public void close() {
		try {
			dbConn.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	@Override
	public String toString() {
		String type = "[Sortie] "; 
			   // Entry bases (type true) show as "[Entrée] name", others as "[Sortie] name".
			   if ( dbIn ) type = "[Entrée] " ;
		
		return type + dbName ;
	}
}
