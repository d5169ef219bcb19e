/*
 * End-to-end tests of the extraction screen on a MySQL input with three clients and an empty MySQL
 * output. Before each test, the frame is started, extraction is opened from the menu, and the
 * client table is selected in the tree. The tests check the preview after filtering, column
 * removal and renaming, the refusal of a duplicate column name, and saving the sub-table. The save
 * test also checks that the saving thread touches the window only from the Swing event thread.
 */
package zenlarex;

import static org.junit.jupiter.api.Assertions.*;
import static zenlarex.Outils.*;

import norvivel.DataBase;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 et 6 : extraction d'une sous-table et son enregistrement dans une base de sortie */
class ExtractionTest {

    /**
     * Set again for every test by ouvrirExtraction.
     */
    private Main m;
    private Extraction ex;

    @BeforeEach
    void ouvrirExtraction() throws Exception {
        // Points 12, 5 and 30 make the filter "point_client > 10" keep clients 1 and 3 only.
        base("mysql", "dbm_ex_entree",
                "CREATE TABLE client (id_client INT NOT NULL PRIMARY KEY, nom_client VARCHAR(30) NOT NULL, point_client INT)",
                "INSERT INTO client VALUES (1,'Alice',12),(2,'Bruno',5),(3,'Chloe',30)");
        base("mysql", "dbm_ex_sortie");
        m = demarrer(ouvrir("mysql", "dbm_ex_entree", true), ouvrir("mysql", "dbm_ex_sortie", false));
        clic(champ(m, "jmi_extraction"));
        ex = sur(() -> (Extraction) m.getContentPane());

        // la table client de la base d'entrée, choisie dans l'arbre
        JTree arbre = champ(ex, "jTree1");
        // Level 1 nodes of the tree hold the DataBase objects and level 2 nodes hold the tables,
        // so "client" is matched only under the input base.
        edt(() -> {
            DefaultMutableTreeNode racine = (DefaultMutableTreeNode) arbre.getModel().getRoot();
            for (Enumeration<?> e = racine.depthFirstEnumeration(); e.hasMoreElements(); ) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getLevel() == 2 && n.toString().equals("client")
                        && ((DataBase) ((DefaultMutableTreeNode) n.getParent()).getUserObject()).getName().equals("dbm_ex_entree")) {
                    arbre.setSelectionPath(new TreePath(n.getPath()));
                }
            }
        });
    }

    @AfterEach
    void fermer() {
        fermerTout();
    }

    private JTable apercu() {
        return champ(ex, "jTable1");
    }

    /** Filtre les lignes, retire point_client et renomme nom_client en nom */
    private void filtrerEtRenommer() {
        // The filter and column choice are applied with jButton1 before the rename is applied with
        // jButton5, so the rename works on the filtered preview.
        edt(() -> {
            ((JTextArea) champ(ex, "jTextArea1")).setText("WHERE point_client > 10 ORDER BY id_client");
            chercher((JPanel) champ(ex, "jPanel8"), JCheckBox.class, c -> c.getText().equals("point_client")).setSelected(false);
        });
        clic(champ(ex, "jButton1"));
        edt(() -> {
            ((JComboBox<?>) champ(ex, "jComboBox5")).setSelectedItem("nom_client");
            ((JTextField) champ(ex, "jTextField2")).setText("nom");
        });
        clic(champ(ex, "jButton5"));
    }

    @Test
    void apercuFiltreColonnesEtRenommage() {
        // Before any filter, the preview shows all three rows and all three columns.
        assertEquals(3, apercu().getRowCount());
        assertEquals(3, apercu().getColumnCount());

        filtrerEtRenommer();
        JTable t = apercu();
        // Two rows are left (Alice with 12, Chloe with 30) and point_client is gone. Row 1 holds
        // Chloe because of ORDER BY id_client.
        assertEquals(2, t.getRowCount());
        assertEquals("id_client", t.getColumnName(0));
        assertEquals("nom", t.getColumnName(1));
        assertEquals(2, t.getColumnCount());
        assertEquals("Chloe", t.getValueAt(1, 1));
    }

    @Test
    void renommerVersUnNomDejaPresentEstRefuse() {
        // Renaming nom_client to id_client would duplicate a column, so a modal message is shown
        // and the preview keeps its column names.
        edt(() -> {
            ((JComboBox<?>) champ(ex, "jComboBox5")).setSelectedItem("nom_client");
            ((JTextField) champ(ex, "jTextField2")).setText("id_client");
        });
        clicModal(champ(ex, "jButton5"));
        assertEquals("Attribut déja existant dans la table !", message());
        assertEquals("nom_client", apercu().getColumnName(1));
    }

    @Test
    void enregistrerLaSousTableDansLaBaseDeSortie() throws Exception {
        filtrerEtRenommer();
        clicModal(champ(ex, "jButton2"));
        SaveTable st = fenetre(SaveTable.class);
        edt(() -> ((JTextField) champ(st, "jtf_tablename")).setText("client_extrait"));
        // The only output base is preselected as the target.
        assertEquals("[Sortie] dbm_ex_sortie", String.valueOf(((JComboBox<?>) champ(st, "jcb_base")).getSelectedItem()));
        // le thread d'enregistrement ne touche à la fenêtre (panneau refait, barre de progression) que par le thread de Swing
        List<Boolean> surEdt = new CopyOnWriteArrayList<>();
        edt(() -> ((JPanel) champ(st, "jPanel1")).addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent e) {
                surEdt.add(SwingUtilities.isEventDispatchThread());
                if (e.getChild() instanceof JProgressBar)
                    ((JProgressBar) e.getChild()).addChangeListener(c -> surEdt.add(SwingUtilities.isEventDispatchThread()));
            }
            public void componentRemoved(ContainerEvent e) {
                surEdt.add(SwingUtilities.isEventDispatchThread());
            }
        }));
        clic(champ(st, "okButton"));
        terminer(SaveTable.class);
        // Guards against a vacuous pass: if the listener had seen no event, the check below would
        // succeed trivially.
        assertFalse(surEdt.isEmpty());
        assertFalse(surEdt.contains(false), surEdt.toString());
        assertInstanceOf(Extraction.class, sur(m::getContentPane));

        // Only the filtered rows are saved, under the renamed column; id_client keeps its int type
        // and primary key.
        assertEquals(List.of("1|Alice", "3|Chloe"), lignes("mysql", "dbm_ex_sortie", "SELECT * FROM client_extrait ORDER BY id_client"));
        assertEquals(List.of("id_client|int|PRI", "nom|varchar|"), lignes("mysql", "information_schema",
                "SELECT COLUMN_NAME, DATA_TYPE, COLUMN_KEY FROM COLUMNS WHERE TABLE_SCHEMA='dbm_ex_sortie' AND TABLE_NAME='client_extrait' ORDER BY ORDINAL_POSITION"));
    }
}
