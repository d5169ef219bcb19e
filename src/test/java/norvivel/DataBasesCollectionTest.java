/*
 * Checks DataBasesCollection on real MySQL bases: insertion order, sorting, name lookup and
 * removal.
 */
package norvivel;

import static org.junit.jupiter.api.Assertions.*;
import static zenlarex.Outils.*;

import org.junit.jupiter.api.Test;

class DataBasesCollectionTest {

    @Test
    void entreesAvantSortiesTriExistenceEtRetrait() throws Exception {
        for (String nom : new String[]{"dbm_col_a", "dbm_col_b", "dbm_col_m", "dbm_col_z"}) base("mysql", nom);
        DataBasesCollection dbc = new DataBasesCollection();
        DataBase a = ouvrir("mysql", "dbm_col_a", false);
        dbc.add(ouvrir("mysql", "dbm_col_b", false));
        dbc.add(ouvrir("mysql", "dbm_col_z", true));
        dbc.add(a);
        dbc.add(ouvrir("mysql", "dbm_col_m", true));
        // Inputs come before outputs, while each group keeps insertion order: z was added before
        // m, and b before a.
        assertEquals("[Entrée] dbm_col_z [Entrée] dbm_col_m [Sortie] dbm_col_b [Sortie] dbm_col_a ", dbc.toString());

        // Sorting orders by name within each group and keeps inputs first.
        dbc.sort();
        assertEquals("[Entrée] dbm_col_m [Entrée] dbm_col_z [Sortie] dbm_col_a [Sortie] dbm_col_b ", dbc.toString());

        DataBase autreA = ouvrir("mysql", "dbm_col_a", true);
        // exist finds the base by name even though autreA is a separate connection opened as an
        // input.
        assertNotEquals(-1, dbc.exist(autreA));
        // After sorting, index 2 is the output dbm_col_a; removing it closes its connection.
        dbc.removeAtIndex(2);
        assertTrue(a.getConnexion().isClosed());
        assertEquals(-1, dbc.exist(autreA));
        assertEquals("[Entrée] dbm_col_m [Entrée] dbm_col_z [Sortie] dbm_col_b ", dbc.toString());
        // autreA was never added to the collection, so quitting would not close it and the test
        // closes it itself.
        autreA.close();
    }
}
