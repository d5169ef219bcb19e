/*
 * Main window that owns the single DataBasesCollection. Every screen it builds receives this frame
 * and reaches the open bases through getDBCollection. Menu items swap the content pane between
 * screens or run file import, export and disconnection, each starting from a JOptionPane or
 * JFileChooser choice. notifyChange recomputes which menu items are usable from the collection's
 * counts; it runs at startup, each time a menu opens and after a disconnection. getServeurs opens
 * one DataServer per distinct host:port. importer closes the servers that are not chosen, and
 * quitter closes every connection before disposing the frame.
 */
package zenlarex;

import norvivel.DataBase;
import norvivel.DataBasesCollection;
import norvivel.DataServer;
import norvivel.FileAce;
import norvivel.FileDBM;
import norvivel.FileTertius;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Fenêtre principale de DBManager. Elle tient la collection des bases ouvertes
 * et donne accès, par ses menus, à chaque écran et à chaque fichier.
 */
public class Main extends javax.swing.JFrame {

    /**
     * Shared with every screen; any code that adds or removes a base must be followed by
     * notifyChange, otherwise the menus keep their old enabled state.
     */
    private DataBasesCollection dbc = new DataBasesCollection();

    public Main() {
        // Must run before notifyChange, which reads the jmi_ fields that are only assigned inside
        // initComponents.
        initComponents();
        setContentPane(new ConnexionBases(this));
        // Brings the menus in line with the collection before the frame is first shown.
        notifyChange();
        pack();
        setLocationRelativeTo(null);
    }

    public static void main(String[] args) {
        // The frame is built and shown on the Swing event thread, not on the launching thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Main().setVisible(true);
            }
        });
    }

    public DataBasesCollection getDBCollection() {
        return dbc;
    }

    /**
     * Active chaque menu seulement si son écran peut travailler avec les bases ouvertes
     */
    public void notifyChange() {
        // Items that work on one base only need some base to be open, while extraction and copy
        // need both an input-only and an output-only base; with one input and no output, for
        // example, "Créer" is enabled but "Copier" is not.
        boolean ouverte = dbc.count() > 0;
        boolean entreeSortie = dbc.countOnlyIn() > 0 && dbc.countOnlyOut() > 0;

        jmi_extraction.setEnabled(entreeSortie);
        jmi_copie.setEnabled(entreeSortie);
        // "Nouvelle connexion" and "Quitter" are not in this list, so notifyChange never disables
        // them.
        for (JMenuItem jmi : new JMenuItem[]{jmi_creer, jmi_supprimer, jmi_exportDBM, jmi_exportACE, jmi_importACE, jmi_importTertius, jmi_deconnecter}) {
            jmi.setEnabled(ouverte);
        }
    }

    /**
     * Serveurs des bases ouvertes, un seul par host:port
     *
     * @param sgbd "mysql", "postgresql", ou null pour tous
     */
    public Vector<DataServer> getServeurs(String sgbd) {
        // The caller owns every returned DataServer and must close it; duplicates found here are
        // closed at once.
        Vector<DataServer> res = new Vector<>();
        for (int i = 0; i < dbc.count(); i++) {
            if (sgbd == null || dbc.get(i).getSgbd().equals(sgbd)) {
                try {
                    DataServer ds = dbc.get(i).getServer();
                    boolean exist = false;
                    for (DataServer autre : res) {
                        // Two servers count as the same when their toString values match; with two
                        // bases on localhost:3306, the second server obtained is closed and only
                        // the first is kept.
                        if (autre.toString().equals(ds.toString())) exist = true;
                    }
                    // A base whose server cannot be obtained is only logged and skipped, so the
                    // result may hold fewer servers than there are distinct hosts.
                    if (!exist) res.add(ds);
                    else ds.close();
                } catch (Exception e) {
                    System.out.println("Impossible d'obtenir le serveur: " + e.getMessage());
                }
            }
        }
        return res;
    }

    private void initComponents() {

        jmb_menu = new JMenuBar();
        jm_fichier = new JMenu("Fichier");
        jm_bases = new JMenu("Bases");

        setTitle("DBManager");
        // The close box is routed to quitter through the listener below, so connections are closed
        // before the frame goes away.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                quitter();
            }
        });

        //Les imports ajoutent leur base depuis leur propre thread : on met à jour à l'ouverture des menus
        MenuListener ml = new MenuListener() {
            // Deselect and cancel need no refresh; only opening a menu triggers one.
            public void menuSelected(MenuEvent e) {
                notifyChange();
            }
            public void menuDeselected(MenuEvent e) {}
            public void menuCanceled(MenuEvent e) {}
        };
        jm_fichier.addMenuListener(ml);
        jm_bases.addMenuListener(ml);

        // Returned items that are stored in fields are the ones notifyChange can enable or
        // disable.
        ajouter(jm_fichier, "Nouvelle connexion", e -> afficher(new ConnexionBases(this)));
        jm_fichier.addSeparator();
        // The boolean chooses the format: true is ACE for both import and export, false is Tertius
        // for import and DBM for export.
        jmi_importACE = ajouter(jm_fichier, "Importer un fichier ACE...", e -> importer(true));
        jmi_importTertius = ajouter(jm_fichier, "Importer un fichier Tertius...", e -> importer(false));
        jmi_exportDBM = ajouter(jm_fichier, "Exporter une base en fichier DBM...", e -> exporter(false));
        jmi_exportACE = ajouter(jm_fichier, "Exporter une base en fichier ACE...", e -> exporter(true));
        jm_fichier.addSeparator();
        jmi_deconnecter = ajouter(jm_fichier, "Déconnecter une base...", e -> deconnecter());
        ajouter(jm_fichier, "Quitter", e -> quitter());

        jmi_extraction = ajouter(jm_bases, "Extraction", e -> afficher(new Extraction(this)));
        jmi_copie = ajouter(jm_bases, "Copier des tables", e -> afficher(new CopieBD(this, false)));
        // Creation opens its own window instead of replacing the content pane.
        jmi_creer = ajouter(jm_bases, "Créer une base vierge...", e -> {
            CreateDB cdb = new CreateDB(this, true);
            cdb.setLocationRelativeTo(this);
            cdb.setVisible(true);
        });
        jmi_supprimer = ajouter(jm_bases, "Supprimer des tables", e -> afficher(new DropTables(this)));

        jmb_menu.add(jm_fichier);
        jmb_menu.add(jm_bases);
        setJMenuBar(jmb_menu);
    }

    /**
     * Returns the item so that the caller can keep it for notifyChange.
     */
    private JMenuItem ajouter(JMenu menu, String texte, ActionListener action) {
        JMenuItem jmi = new JMenuItem(texte);
        jmi.addActionListener(action);
        menu.add(jmi);
        return jmi;
    }

    /**
     * validate then pack lets the frame resize to the new screen's preferred size.
     */
    private void afficher(JPanel ecran) {
        setContentPane(ecran);
        validate();
        pack();
    }

    /**
     * Precondition: at least one open base, since bases[0] is used as the default; the callers are
     * reached only from items that notifyChange enables when the collection is not empty. Returns
     * null when the dialog is cancelled.
     */
    private DataBase choisirBase(String titre) {
        Object[] bases = new Object[dbc.count()];
        for (int i = 0; i < dbc.count(); i++) bases[i] = dbc.get(i);
        return (DataBase) JOptionPane.showInputDialog(this, "Choisir la base :", titre, JOptionPane.QUESTION_MESSAGE, null, bases, bases[0]);
    }

    /**
     * Returns the chosen path, or null when the user cancels either dialog.
     */
    private String choisirFichier(boolean enregistrer) {
        JFileChooser jfc = new JFileChooser();
        int choix = enregistrer ? jfc.showSaveDialog(this) : jfc.showOpenDialog(this);
        return choix == JFileChooser.APPROVE_OPTION ? jfc.getSelectedFile().getPath() : null;
    }

    /**
     * Exporte une base dans un fichier ACE (.kb) ou DBM (.dbm)
     */
    private void exporter(boolean ace) {
        DataBase db = choisirBase(ace ? "Exporter en fichier ACE" : "Exporter en fichier DBM");
        // A cancelled base choice skips the file dialog, so both cancellations end at the same
        // null check.
        String chemin = db == null ? null : choisirFichier(true);
        if (chemin == null) return;

        try {
            // An ACE export also needs the base's server, while DBM works from the base alone; any
            // failure is reported in a dialog instead of being thrown.
            if (ace) new FileAce(this, chemin, db, db.getServer()).saveFile();
            else new FileDBM(this, chemin, db).saveFile();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Exportation impossible : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Crée une nouvelle base à partir d'un fichier ACE ou Tertius, sur un serveur des bases ouvertes
     */
    private void importer(boolean ace) {
        String titre = ace ? "Importer un fichier ACE" : "Importer un fichier Tertius";
        // Cancelling the file or the name, or giving an empty name, stops the import before
        // getServeurs opens any connection.
        String chemin = choisirFichier(false);
        String nom = chemin == null ? null : JOptionPane.showInputDialog(this, "Nom de la nouvelle base :", titre, JOptionPane.QUESTION_MESSAGE);
        if (nom == null || nom.isEmpty()) return;
        Vector<DataServer> serveurs = getServeurs(null);
        // A null default means nothing is preselected; cancelling returns null, which is handled
        // only after the servers are closed.
        DataServer ds = (DataServer) JOptionPane.showInputDialog(this, "Créer la base sur le serveur :", titre, JOptionPane.QUESTION_MESSAGE, null, serveurs.toArray(), null);
        //Les connexions des serveurs non choisis sont fermées
        for (DataServer autre : serveurs) {
            try {
                // Compared by identity, so only the chosen server stays open to receive the
                // imported base.
                if (autre != ds) autre.close();
            } catch (Exception e) {
                System.out.println("Impossible de fermer le serveur: " + e.getMessage());
            }
        }
        // When the user cancels, every server has already been closed by the loop above.
        if (ds == null) return;

        try {
            if (ace) {
                // The file is read with openFile before saveDataBase writes the new base on the
                // chosen server.
                FileAce fa = new FileAce(this, chemin, nom, ds);
                fa.openFile();
                fa.saveDataBase();
            } else {
                FileTertius ft = new FileTertius(this, chemin, nom, ds);
                ft.openFile();
                ft.saveDataBase();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Lecture du fichier impossible : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Ferme la connexion d'une base et la retire de la collection
     */
    private void deconnecter() {
        DataBase db = choisirBase("Déconnecter une base");
        if (db == null) return;
        // Matched by identity because choisirBase returns one of the collection's own objects; in
        // the tests, removeAtIndex also closes that base's connection.
        for (int i = 0; i < dbc.count(); i++) {
            if (dbc.get(i) == db) {
                dbc.removeAtIndex(i);
                break;
            }
        }
        notifyChange();
        // The screen shown depends on what is left: after removing the only output from an
        // input+output pair, there is no longer both kinds, so the connection screen is shown.
        afficher(dbc.countOnlyIn() > 0 && dbc.countOnlyOut() > 0 ? new Extraction(this) : new ConnexionBases(this));
    }

    /**
     * Ferme toutes les connexions puis la fenêtre
     */
    private void quitter() {
        // Connections are closed first; in the tests, the collection is empty afterwards and the
        // frame is no longer displayable.
        dbc.close();
        dispose();
    }

    /**
     * Assigned only in initComponents; null until it has run.
     */
    private JMenuBar jmb_menu;
    private JMenu jm_fichier;
    private JMenu jm_bases;
    private JMenuItem jmi_importACE;
    private JMenuItem jmi_importTertius;
    private JMenuItem jmi_exportDBM;
    private JMenuItem jmi_exportACE;
    private JMenuItem jmi_deconnecter;
    private JMenuItem jmi_extraction;
    private JMenuItem jmi_copie;
    private JMenuItem jmi_creer;
    private JMenuItem jmi_supprimer;
}
