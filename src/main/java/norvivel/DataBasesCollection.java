/*
 * Keeps entry and exit DataBase objects in two separate lists behind one global index. Entry bases
 * come first, then exit bases. With 2 entry and 3 exit bases, index 3 maps to tabOut.get(1). get,
 * set, removeAtIndex, exist and sort all use this mapping. So set can only replace a base within
 * the group that the index falls in.
 */
package norvivel;

import java.util.Vector;

public class DataBasesCollection {

	private Vector<DataBase> tabIn ;
	
	private Vector<DataBase> tabOut ;
	
	
	public DataBasesCollection() {
		tabIn 	= new Vector<>();
		tabOut	= new Vector<>();
	}
	
	public void add ( DataBase bd ) {
		if ( bd.getType() )
			tabIn.add( bd ) ;
		else
			tabOut.add( bd ) ;
	}
	
	public void set ( int i, DataBase db ) {
		if ( i < countOnlyIn() )
			 tabIn.set( i, db );
		else
			tabOut.set( i - countOnlyIn(), db );
	}
	
	public DataBase get(int i) {
		
		DataBase res = null ;
		
		if ( i < countOnlyIn() )
						    res = tabIn.get( i ) ;
		else
						    res = tabOut.get( i - countOnlyIn() );
		
		return res ;
	}
	
	public int count() {
		return countOnlyIn() + countOnlyOut() ;
	}
	
	public int countOnlyIn() {
		return tabIn.size() ;
	}
	
	public int countOnlyOut() {
		return tabOut.size() ;
	}
	
	/**
	 * Matches on URL, which includes the database name. It returns the global index of the first
	 * match, or -1.
	 */
	public int exist( DataBase bd ) {
		boolean res = false ;
		int i ;
		
		i = 0 ;
		while ( i < countOnlyIn() && ! res ) {
			if ( bd.getURL().equals( tabIn.get( i ).getURL() ) ) res = true ;
			
			if ( ! res ) ++i ;
		}
		
		// les bases de sortie suivent les bases d'entrée : i continue en indice global
		while ( i < count() && ! res ) {
			if ( bd.getURL().equals( tabOut.get( i - countOnlyIn() ).getURL() ) ) res = true ;
			
			if ( ! res ) ++i ;
		}
		
		if ( ! res ) i = -1 ;
		
		return i;
	}
	
	
	/**
	 * Each base's connection is closed before both lists are emptied.
	 */
	public void close() {
		for (int i = 0; i < count(); i++) {
			get(i).close();
		}
		
		tabIn.clear();
		tabOut.clear();
	}
	
	
	// tri à bulles par nom, les bases d'entrée et de sortie triées à part
	public void sort() {
		int x = 1 ;
		boolean estTrier = false ;
		
		// Each pass bubbles both groups; the loop stops once a pass makes no swap, or after
		// count() passes.
		for (int i = 0; i < count() && ! estTrier; i++) {
			
			estTrier = true ;
			
			for ( x = 1; x < countOnlyIn(); x++) {
				if ( get(x).getName().compareTo( get(x-1).getName() ) < 0 ) {
					DataBase temp = get(x-1) ;
					set(x-1, get(x));
					set(x, temp);
					
					estTrier = false ;
				}
			}
			
			// Starting at countOnlyIn()+1 compares each exit base only with the previous exit
			// base, never with the last entry base.
			x = countOnlyIn() + 1 ;
			for ( ; x < count(); x++) {
				
				if ( get(x).getName().compareTo( get(x-1).getName() ) < 0 ) {
					DataBase temp = get(x-1) ;
					set(x-1, get(x));
					set(x, temp);
					
					estTrier = false ;
				}
			}
			
			
		}
	}
	
	/**
	 * The base's connection is closed before it leaves the list.
	 */
	public void removeAtIndex(int i) {
		if ( i < countOnlyIn() ) {
			
				get(i).close();
				
				tabIn.remove(i);
		}
		else {
				get(i).close();
				tabOut.remove(i - countOnlyIn() ) ;
		}
	}
	
	@Override
	public String toString() {
		String str = "" ;
		
		for (int i = 0; i < count(); i++)
			str += get(i) + " " ;
			
		return str ;
	}
}
