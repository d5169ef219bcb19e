/*
 * End-to-end tests of table copy between MySQL and PostgreSQL, blank base creation and table
 * deletion, driven through the real Main window. Each test creates its bases with base, starts a
 * Main holding opened bases, and reaches widgets by their field names. Renaming any of those
 * fields in the screens breaks these tests. Results are checked by querying the servers directly.
 */
package zenlarex;

import static org.junit.jupiter.api.Assertions.*;
import static zenlarex.Outils.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 7 à 9 : copie de tables entre MySQL et PostgreSQL, création d'une base vierge, suppression de tables */
class BasesTest {

    @AfterEach
    void fermer() {
        // Runs fermerTout after each test, whatever its outcome.
        fermerTout();
    }

    /** Copie par l'écran CopieBD la table de la base d'entrée vers la base de sortie choisies */
    private static void copier(Main m, String entree, String sortie, String table) {
        // The combos hold the collection's DataBase objects, so items are selected by object,
        // which indice finds from a name. The copy button opens a modal window, hence clicModal.
        // The progress dialog's text must report the table as saved, and the screen must come back
        // to Extraction.
        clic(champ(m, "jmi_copie"));
        CopieBD cp = sur(() -> (CopieBD) m.getContentPane());
        edt(() -> {
            ((JComboBox<?>) champ(cp, "jcb_Entree")).setSelectedItem(m.getDBCollection().get(indice(m, entree)));
            ((JComboBox<?>) champ(cp, "jcb_Sortie")).setSelectedItem(m.getDBCollection().get(indice(m, sortie)));
            chercher((JPanel) champ(cp, "jp_ChoixTCopy"), JCheckBox.class, c -> c.getText().equals(table)).setSelected(true);
        });
        clicModal(champ(cp, "jb_Copy"));
        assertTrue(terminer(CopieBD.DialogProgressBar.class).contains(table + " : Enregistré !"));
        assertInstanceOf(Extraction.class, sur(m::getContentPane));
    }

    private static int indice(Main m, String nom) {
        for (int i = 0; i < m.getDBCollection().count(); i++) {
            if (m.getDBCollection().get(i).getName().equals(nom)) return i;
        }
        // An unknown name fails the test at once instead of selecting nothing.
        throw new IllegalArgumentException(nom);
    }

    @Test
    void copieDeMysqlVersPostgresqlEtRetour() throws Exception {
        // Two filled sources and two empty targets, one of each per engine, so that both copy
        // directions can be tested.
        base("mysql", "dbm_cp_my",
                "CREATE TABLE client (id_client INT NOT NULL PRIMARY KEY, nom_client VARCHAR(30) NOT NULL, point_client INT)",
                "INSERT INTO client VALUES (1,'Alice',12),(2,'Bruno',NULL)",
                "CREATE TABLE attente (id INT PRIMARY KEY, nom VARCHAR(10))");
        base("mysql", "dbm_cp_my_sortie");
        base("postgresql", "dbm_cp_pg",
                "CREATE TABLE article (id_article INT4 PRIMARY KEY, titre VARCHAR(40) NOT NULL, prix NUMERIC(8,2), stock INT2)",
                "INSERT INTO article VALUES (1,'Stylo',1.50,300)");
        base("postgresql", "dbm_cp_pg_sortie");
        Main m = demarrer(ouvrir("mysql", "dbm_cp_my", true), ouvrir("postgresql", "dbm_cp_pg", true),
                ouvrir("mysql", "dbm_cp_my_sortie", false), ouvrir("postgresql", "dbm_cp_pg_sortie", false));

        copier(m, "dbm_cp_my", "dbm_cp_pg_sortie", "client");
        // MySQL to PostgreSQL: the NULL point survives, INT maps to integer, VARCHAR maps to
        // character varying, and NOT NULL is kept on both columns.
        assertEquals(List.of("1|Alice|12", "2|Bruno|null"), lignes("postgresql", "dbm_cp_pg_sortie", "SELECT * FROM client ORDER BY id_client"));
        assertEquals(List.of("id_client|integer|NO", "nom_client|character varying|NO", "point_client|integer|YES"), lignes("postgresql", "dbm_cp_pg_sortie",
                "SELECT column_name, data_type, is_nullable FROM information_schema.columns WHERE table_name='client' ORDER BY ordinal_position"));

        // une table sans lignes : la fenêtre de progression doit se libérer quand même
        copier(m, "dbm_cp_my", "dbm_cp_pg_sortie", "attente");
        // A count of zero proves the table was created even though no rows were copied.
        assertEquals(List.of("0"), lignes("postgresql", "dbm_cp_pg_sortie", "SELECT count(*) FROM attente"));

        // PostgreSQL to MySQL: 1.50 keeps its two decimals.
        copier(m, "dbm_cp_pg", "dbm_cp_my_sortie", "article");
        // un INT2 de PostgreSQL devient un SMALLINT : 300 ne tient pas dans un TINYINT
        assertEquals(List.of("1|Stylo|1.50|300"), lignes("mysql", "dbm_cp_my_sortie", "SELECT * FROM article"));
        // information_schema is queried to see display widths and the key: INT4 becomes int(10)
        // PRI, NUMERIC(8,2) becomes decimal(8,2) and INT2 becomes smallint(5).
        assertEquals(List.of("id_article|int(10)|PRI", "titre|varchar(40)|", "prix|decimal(8,2)|", "stock|smallint(5)|"), lignes("mysql", "information_schema",
                "SELECT COLUMN_NAME, COLUMN_TYPE, COLUMN_KEY FROM COLUMNS WHERE TABLE_SCHEMA='dbm_cp_my_sortie' ORDER BY ORDINAL_POSITION"));
    }

    /** Ouvre la fenêtre de création par le menu et y tape le nom */
    private static CreateDB creer(Main m, String nom) {
        // Creation is opened from the menu with clicModal, then its window is fetched by class and
        // the name is typed into jtf_newBase.
        clicModal(champ(m, "jmi_creer"));
        CreateDB cdb = fenetre(CreateDB.class);
        edt(() -> ((JTextField) champ(cdb, "jtf_newBase")).setText(nom));
        return cdb;
    }

    @Test
    void creationDUneBaseViergeAjouteeEnSortie() throws Exception {
        base("mysql", "dbm_cr_entree");
        // Drops any previous dbm_cr_vierge so that creation cannot fail with "already exists".
        executer("mysql", "", "DROP DATABASE IF EXISTS dbm_cr_vierge");
        Main m = demarrer(ouvrir("mysql", "dbm_cr_entree", true));
        CreateDB cdb = creer(m, "dbm_cr_vierge");
        // The only open base is on localhost:3306, so that server is preselected.
        assertEquals("localhost:3306", String.valueOf(((JComboBox<?>) champ(cdb, "jcb_server")).getSelectedItem()));
        clicModal(champ(cdb, "jb_ok"));
        assertEquals("Creation de la base dbm_cr_vierge effectuée !", message());
        // The blank base joins the collection as an output, after the existing input.
        assertEquals("[Entrée] dbm_cr_entree [Sortie] dbm_cr_vierge ", m.getDBCollection().toString());
        assertEquals(List.of("dbm_cr_vierge"), lignes("mysql", "", "SHOW DATABASES LIKE 'dbm_cr_vierge'"));
    }

    @Test
    void nomDeBaseVideInterditOuDejaPris() throws Exception {
        base("mysql", "dbm_cr_entree");
        Main m = demarrer(ouvrir("mysql", "dbm_cr_entree", true));
        // "ma base!" contains a space and '!', so the whole insertion is refused: the field stays
        // empty and OK stays disabled.
        CreateDB cdb = creer(m, "ma base!");
        JTextField nom = champ(cdb, "jtf_newBase");
        assertEquals("", nom.getText());
        assertFalse(((JButton) champ(cdb, "jb_ok")).isEnabled());

        // The name of an existing base enables OK, but creation fails with a message, the window
        // closes and the collection keeps its single base.
        edt(() -> nom.setText("dbm_cr_entree"));
        assertTrue(((JButton) champ(cdb, "jb_ok")).isEnabled());
        clicModal(champ(cdb, "jb_ok"));
        assertEquals("Impossible de créer la base ! dbm_cr_entree existe déjà !!!", message());
        attendre(() -> !cdb.isShowing());
        assertEquals(1, m.getDBCollection().count());
    }

    @Test
    void suppressionDeTablesChoisies() throws Exception {
        base("mysql", "dbm_dr", "CREATE TABLE a (x INT)", "CREATE TABLE b (x INT)", "CREATE TABLE c (x INT)");
        Main m = demarrer(ouvrir("mysql", "dbm_dr", false));
        // jb_base must be clicked before selecting, so that jli_table lists the tables of the
        // chosen base. Indices 0 and 1 select a and b, leaving c.
        clic(champ(m, "jmi_supprimer"));
        DropTables dt = sur(() -> (DropTables) m.getContentPane());
        clic(champ(dt, "jb_base"));
        edt(() -> ((JList<?>) champ(dt, "jli_table")).setSelectedIndices(new int[]{0, 1}));
        clicModal(champ(dt, "jb_valid"));
        assertEquals("Tables supprimées: a, b", message());
        assertEquals(List.of("c"), lignes("mysql", "dbm_dr", "SHOW TABLES"));
        // After deletion the frame goes back to the connection screen.
        assertInstanceOf(ConnexionBases.class, sur(m::getContentPane));
    }
}
