/*
 * Opens a server-level JDBC connection with no database selected for MySQL and the named database
 * for PostgreSQL. It can list the server's catalogs, run parameterised updates and test write
 * access. The host, port and SGBD are parsed from a jdbc URL and only stored once the connection
 * succeeds. The six-argument constructor just assembles such a URL.
 */
package norvivel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DataServer {
	
	private Connection dsConn ;
	
	private String dsLogin ;
	
	private String dsPass ;
	
	private String dsDriver ;
	
	private String dsHost ;
	
	private String dsPort ;
	
	private String dsSgbd ;
	
	public DataServer(String host, String port, String sgbd, String base, String login, String pass) throws Exception {
		
		this(
				"jdbc:"+sgbd+"://"+host+":"+port+"/"+base,
				login,
				pass);
	}
	
	
	public DataServer(String url, String login, String pass) throws Exception {
		
		// forme de l'url : jdbc:<sgbd>://<host>:<port>/<base>
		String[] tab 	= url.split(":") ;
		
		String host 	= tab[2].split("/")[2] ;
			   
		String port 	= tab[3].split("/")[0] ;
		
		String base 	= "/" ;
		
		String sgbd		= tab[1] ;
				
		if( sgbd.equals("postgresql") ) base += tab[3].split("/")[1] ;
		
		System.out.println("jdbc:"+sgbd+"://"+host+":"+"   ddd"+port+login+base) ;
		
		// The stored failure is rethrown after both handlers, after an error dialog only when the
		// connection itself fails.
		Exception errorServer = null ;
		
		try {
				// Only "mysql" selects the MySQL driver; any other SGBD name loads the PostgreSQL
				// driver.
				if ( sgbd.equals("mysql") ) {
					 dsDriver = "com.mysql.jdbc.Driver" ;
					 Class.forName( dsDriver ).newInstance();
					 System.out.print("MYSQL") ;
				}
				else{
					 dsDriver = "org.postgresql.Driver" ;
					 Class.forName( dsDriver ).newInstance();
					 System.out.print("POSTGRE") ;
				}
		
				System.out.println(" >> DRIVER INIT OK!") ;
					 
				try {
					dsConn = DriverManager.getConnection(
							"jdbc:"+sgbd+"://"+host+":"+port + base,
							login,
							pass );
					
					dsLogin = login ;
					dsPass 	= pass ;
					dsHost 	= host ;
					dsPort 	= port ;
					dsSgbd 	= sgbd ;
					
					System.out.println(host+"(SERVER) >> CONNECTION INIT OK!");
					
				}
				catch( Exception exinitc ){
					JOptionPane.showMessageDialog(
							null,
							"La connexion au serveur est impossible ! Verifier vos champs...",
							"Erreur",
							JOptionPane.ERROR_MESSAGE);
					errorServer = exinitc ;
				}
        } catch( Exception exinitd ){
        	System.out.println("ERROR: "+exinitd.getMessage());
        	errorServer = exinitd ;
        }
        
		 if ( errorServer != null ) throw errorServer ;
	}
	
	/**
	 * The result ends with "/" and carries no database name, so appending a base name gives the
	 * url+baseName form that DataBase connects to.
	 */
	public String getURL() throws SQLException {
		return "jdbc:"+dsSgbd+"://"+dsHost+":"+dsPort+"/" ;
	}
	
	
	public String getUserPass() {
		return dsPass ;
	}
	
	
	public String getUserLogin() {
		return dsLogin ;
	}
	
	
	public String getDriver() {
		return dsDriver ;
	}
	
	
	public String getHost() {
		return dsHost ;
	}
	
	
	public String getType() {
		return dsSgbd ;
	}
	
	
	public String getPort() {
		return dsPort ;
	}
	
	
	/**
	 * Catalogs are the databases the server reports, read from column 1 of getCatalogs.
	 */
	public Vector<String> getDataBaseName() throws SQLException {
		Vector<String> res = new Vector<>() ;
		 
		ResultSet bases = dsConn.getMetaData().getCatalogs();
        
        while( bases.next() ) res.add( bases.getString(1) ) ;
        bases.close();
		
		return res ;
	}
	
	
	// teste l'accès en écriture en créant puis en supprimant une base de test
	public boolean isReadOnly() {
		boolean res = false ;
		try {
			// Reports read-only when CREATE DATABASE fails; a failing DROP after a successful
			// CREATE still counts as writable.
			res = executeUpdate("CREATE DATABASE testreadonly1", null);
			if( res ) executeUpdate("DROP DATABASE testreadonly1", null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
		return !res ;
	}
	
	
	/**
	 * Same binding rules as DataBase.executeUpdate: trous.get(0) goes to placeholder 1, a null
	 * trous binds nothing, and failures are thrown rather than returned as false.
	 */
	public boolean executeUpdate (String requete, Vector<Object> trous) throws Exception {
		boolean res = false ;
		PreparedStatement prepStmt = null ;
		
		try {
			prepStmt = dsConn.prepareStatement( requete,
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
	
	
	public void close() throws SQLException {
		dsConn.close();
	}
	
	@Override
	public String toString() {
		return dsHost+":"+dsPort ;
	}
}
