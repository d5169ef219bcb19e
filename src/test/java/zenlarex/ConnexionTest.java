/*
 * End-to-end tests of startup, MySQL and PostgreSQL connection, the server history, disconnection
 * and quitting through the real Main window. Test bases are created once for the whole class. Each
 * test then starts its own frame, types into the connection screen's fields by name, and reads the
 * resulting messages with message. The assertions rest on the collection's toString, the enabled
 * state of the menu items and the state of the JDBC connections.
 */
package zenlarex;

import static org.junit.jupiter.api.Assertions.*;
import static zenlarex.Outils.*;

import norvivel.DataBase;
import norvivel.DataBasesCollection;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 à 4 et 14 : démarrage, connexions MySQL et PostgreSQL, historique, déconnexion et sortie */
class ConnexionTest {

    @BeforeAll
    static void donnees() throws Exception {
        // Created once for all tests, since no test here changes their content.
        base("mysql", "dbm_co_entree", "CREATE TABLE client (id INT PRIMARY KEY)");
        base("mysql", "dbm_co_sortie");
        base("postgresql", "dbm_co_pg");
    }

    @AfterEach
    void fermer() {
        fermerTout();
    }

    private static ConnexionBases ecran(Main m) {
        return sur(() -> (ConnexionBases) m.getContentPane());
    }

    private static JMenuItem menu(Main m, String nom) {
        return champ(m, nom);
    }

    @Test
    void demarrageSurLEcranDeConnexionMenusSelonLesBases() throws Exception {
        // Starts through the real main, which creates the frame through invokeLater; fenetre then
        // fetches it by class.
        Main.main(new String[0]);
        Main m = (Main) fenetre(Frame.class);
        assertEquals("DBManager", m.getTitle());
        assertInstanceOf(ConnexionBases.class, sur(m::getContentPane));
        assertFalse(menu(m, "jmi_extraction").isEnabled());
        assertFalse(menu(m, "jmi_deconnecter").isEnabled());

        // une base d'entrée seule : pas d'extraction ni de copie, mais les outils d'une base
        DataBasesCollection dbc = m.getDBCollection();
        // Adding to the collection directly bypasses the screens, so notifyChange has to be called
        // by hand, on the event thread.
        dbc.add(ouvrir("mysql", "dbm_co_entree", true));
        edt(m::notifyChange);
        // One input alone leaves copy disabled, because copy needs an output too, while creation
        // needs only an open base.
        assertFalse(menu(m, "jmi_copie").isEnabled());
        assertTrue(menu(m, "jmi_creer").isEnabled());
        dbc.add(ouvrir("mysql", "dbm_co_sortie", false));
        edt(m::notifyChange);
        assertTrue(menu(m, "jmi_extraction").isEnabled());
        assertTrue(menu(m, "jmi_copie").isEnabled());
    }

    @Test
    void connexionMysqlEntreeEtSortiePuisExtraction() {
        // demarrer with no base opens on the connection screen.
        Main m = demarrer();
        ConnexionBases cb = ecran(m);
        edt(() -> {
            ((JTextField) champ(cb, "jtf_login")).setText(LOGIN);
            ((JTextField) champ(cb, "jpf_pass")).setText(MDP);
        });
        // jb_seebase fills jl_in and jl_out with the server's databases; one is then picked in
        // each list.
        clic(champ(cb, "jb_seebase"));
        JList<?> in = champ(cb, "jl_in"), out = champ(cb, "jl_out");
        edt(() -> {
            in.setSelectedValue("dbm_co_entree", false);
            out.setSelectedValue("dbm_co_sortie", false);
        });
        clicModal(champ(cb, "jb_connect"));
        String msg = message();
        assertTrue(msg.contains("dbm_co_entree (Entrée)") && msg.contains("dbm_co_sortie (Sortie)"), msg);
        // Both bases are kept with their roles: the input first, then the output.
        assertEquals("[Entrée] dbm_co_entree [Sortie] dbm_co_sortie ", m.getDBCollection().toString());
        assertInstanceOf(Extraction.class, sur(m::getContentPane));
        assertTrue(menu(m, "jmi_extraction").isEnabled());
    }

    @Test
    void connexionPostgresqlEnSortieUneSeuleFois() {
        Main m = demarrer();
        ConnexionBases cb = ecran(m);
        // Tab index 1 is the PostgreSQL tab, and index 1 of jcb_typebasepg gives an output base,
        // as the later assertion shows.
        edt(() -> {
            ((JTabbedPane) champ(cb, "jtab_chooseserver")).setSelectedIndex(1);
            ((JTextField) champ(cb, "jtf_loginpg")).setText(LOGIN);
            ((JTextField) champ(cb, "jpf_passpg")).setText(MDP);
            ((JTextField) champ(cb, "jtf_basenamepg")).setText("dbm_co_pg");
            ((JComboBox<?>) champ(cb, "jcb_typebasepg")).setSelectedIndex(1);
        });
        clicModal(champ(cb, "jb_connectpg"));
        assertEquals("Connexion réussie sur : dbm_co_pg", message());
        assertEquals("[Sortie] dbm_co_pg ", m.getDBCollection().toString());
        assertEquals("postgresql", m.getDBCollection().get(0).getSgbd());

        // la même base une seconde fois : avertissement, rien n'est ajouté
        edt(() -> {
            ((JTextField) champ(cb, "jtf_basenamepg")).setText("dbm_co_pg");
            ((JTextField) champ(cb, "jpf_passpg")).setText(MDP);
        });
        // A second connection to the same base only warns, so the count stays at 1.
        clicModal(champ(cb, "jb_connectpg"));
        assertEquals("Tu es déjà connecté sur : dbm_co_pg", message());
        assertEquals(1, m.getDBCollection().count());
    }

    @Test
    void mauvaisMotDePasseRefuseEtVideLesChamps() {
        Main m = demarrer();
        ConnexionBases cb = ecran(m);
        edt(() -> {
            ((JTextField) champ(cb, "jtf_login")).setText(LOGIN);
            ((JTextField) champ(cb, "jpf_pass")).setText("faux");
        });
        // The wrong password "faux" makes the base listing fail, so the lists stay disabled and
        // nothing is added to the collection.
        clicModal(champ(cb, "jb_seebase"));
        assertTrue(message().startsWith("La connexion au serveur est impossible"));
        // Polls, because the fields are checked only after the modal message has been answered.
        attendre(() -> ((JTextField) champ(cb, "jtf_login")).getText().isEmpty());
        assertFalse(((JList<?>) champ(cb, "jl_in")).isEnabled());
        assertEquals(0, m.getDBCollection().count());
    }

    @Test
    void historiqueRemplitLesChampsDuServeurChoisi() throws Exception {
        // Two bases on the same MySQL server give a single history entry, matching getServeurs'
        // deduplication by host:port.
        Main m = demarrer(ouvrir("mysql", "dbm_co_entree", true), ouvrir("mysql", "dbm_co_sortie", false));
        ConnexionBases cb = ecran(m);
        clicModal(champ(cb, "jb_history"));
        History h = fenetre(History.class);
        assertEquals(1, ((JList<?>) champ(h, "jl_serveurs")).getModel().getSize());
        // jb_ok copies the entry's host, port and login into the MySQL fields and enables listing
        // the bases.
        clic(champ(h, "jb_ok"));
        attendre(() -> ((JTextField) champ(cb, "jtf_login")).getText().equals(LOGIN));
        assertEquals("localhost", ((JTextField) champ(cb, "jtf_host")).getText());
        assertEquals("3306", ((JTextField) champ(cb, "jtf_port")).getText());
        assertTrue(((JButton) champ(cb, "jb_seebase")).isEnabled());

        // aucun serveur PostgreSQL ouvert : historique vide
        edt(() -> ((JTabbedPane) champ(cb, "jtab_chooseserver")).setSelectedIndex(1));
        // No PostgreSQL base is open, so the PostgreSQL tab's history is empty.
        clicModal(champ(cb, "jb_history"));
        assertEquals("L'historique est vide !", message());
    }

    @Test
    void deconnexionDUneBasePuisQuitterFermeLesAutres() throws Exception {
        DataBase in = ouvrir("mysql", "dbm_co_entree", true), out = ouvrir("mysql", "dbm_co_sortie", false);
        Main m = demarrer(in, out);
        // The disconnection dialog is answered with the output base's label.
        clicModal(menu(m, "jmi_deconnecter"));
        repondre("[Sortie] dbm_co_sortie");
        attendre(() -> m.getDBCollection().count() == 1);
        // Only the chosen base is closed. With no output left, the frame goes back to the
        // connection screen and extraction is disabled.
        assertTrue(out.getConnexion().isClosed());
        assertFalse(in.getConnexion().isClosed());
        assertInstanceOf(ConnexionBases.class, sur(m::getContentPane));
        assertFalse(menu(m, "jmi_extraction").isEnabled());

        // A close event goes through Main's window listener to quitter, which closes the remaining
        // input, empties the collection and disposes the frame.
        edt(() -> m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING)));
        assertTrue(in.getConnexion().isClosed());
        assertEquals(0, m.getDBCollection().count());
        assertFalse(m.isDisplayable());
    }
}
