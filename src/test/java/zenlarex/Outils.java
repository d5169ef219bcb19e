/*
 * Test helpers of two kinds: JDBC calls that rebuild and query databases on local servers with
 * fixed credentials, and Swing drivers that find, answer and close the application's windows.
 * Swing access goes through sur, which runs the work on the event dispatch thread with
 * invokeAndWait and returns its result. Polling helpers call it in a loop through attendre for up
 * to one minute, so tests can wait for dialogs that open asynchronously. Searches look only in
 * showing windows, depth first, and return the first matching component.
 */
package zenlarex;

import norvivel.DataBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Aides des tests : données préparées en JDBC sur les vrais serveurs locaux,
 * et pilotage des fenêtres Swing (boutons, messages modaux, choix de fichiers).
 */
public final class Outils {

    /**
     * The same account is used for every connection on both servers.
     */
    public static final String LOGIN = "dbmanager", MDP = "dbmanager";

    private Outils() {
    }

    public static String url(String sgbd) {
        // Any name other than mysql is treated as PostgreSQL. The URL ends with a slash so a
        // database name can be appended.
        return sgbd.equals("mysql") ? "jdbc:mysql://localhost:3306/" : "jdbc:postgresql://localhost:5432/";
    }

    /** Recrée la base nom (vide) sur le serveur sgbd, puis y exécute les requêtes */
    public static void base(String sgbd, String nom, String... requetes) throws Exception {
        boolean my = sgbd.equals("mysql");
        // PostgreSQL needs a database in the URL, so the drop and create run from postgres. MySQL
        // connects to the server with no database selected.
        try (Connection c = DriverManager.getConnection(url(sgbd) + (my ? "" : "postgres"), LOGIN, MDP);
             Statement st = c.createStatement()) {
            // WITH (FORCE) is PostgreSQL syntax only, so it is added just for that server.
            st.execute("DROP DATABASE IF EXISTS " + nom + (my ? "" : " WITH (FORCE)"));
            st.execute("CREATE DATABASE " + nom);
        }
        // A second connection, on the new base, runs the setup queries in order. With no queries
        // the base stays empty.
        try (Connection c = DriverManager.getConnection(url(sgbd) + nom, LOGIN, MDP);
             Statement st = c.createStatement()) {
            for (String r : requetes) st.execute(r);
        }
    }

    /**
     * nom may be empty to reach the MySQL server itself, as the tests do for DROP DATABASE.
     */
    public static void executer(String sgbd, String nom, String requete) throws Exception {
        try (Connection c = DriverManager.getConnection(url(sgbd) + nom, LOGIN, MDP);
             Statement st = c.createStatement()) {
            st.execute(requete);
        }
    }

    /** Lignes du résultat, colonnes séparées par | */
    public static List<String> lignes(String sgbd, String nom, String requete) throws Exception {
        List<String> res = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url(sgbd) + nom, LOGIN, MDP);
             Statement st = c.createStatement(); ResultSet rs = st.executeQuery(requete)) {
            while (rs.next()) {
                StringBuilder l = new StringBuilder();
                // JDBC columns start at 1, and a NULL value prints as "null". For example, the row
                // (1,'pos',30) gives 1|pos|30.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) l.append(i > 1 ? "|" : "").append(rs.getString(i));
                res.add(l.toString());
            }
        }
        return res;
    }

    /** Une base ouverte comme le fait ConnexionBases */
    public static DataBase ouvrir(String sgbd, String nom, boolean entree) throws Exception {
        // The driver class is chosen by the same mysql test as url. entree marks the base as an
        // input.
        return new DataBase(sgbd.equals("mysql") ? "com.mysql.jdbc.Driver" : "org.postgresql.Driver", url(sgbd), nom, LOGIN, MDP, entree);
    }

    public static Main demarrer(DataBase... bases) {
        // The window is built on the event dispatch thread. notifyChange is called once, after all
        // bases are added, and then the window is shown.
        return sur(() -> {
            Main m = new Main();
            for (DataBase db : bases) m.getDBCollection().add(db);
            m.notifyChange();
            m.setVisible(true);
            return m;
        });
    }

    /** Ferme toutes les fenêtres laissées par un test */
    public static void fermerTout() {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                // Main windows have their collection closed before being disposed. Other windows,
                // dialogs included, are only disposed.
                if (w instanceof Main) ((Main) w).getDBCollection().close();
                w.dispose();
            }
        });
    }

    public static void edt(Runnable r) {
        sur(() -> {
            r.run();
            return null;
        });
    }

    public static <T> T sur(Callable<T> c) {
        // A one-slot array is used because the lambda can only capture effectively final
        // variables. It is filled on the event dispatch thread and read here after invokeAndWait
        // returns.
        Object[] res = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    res[0] = c.call();
                } catch (Exception e) {
                    // Checked exceptions are wrapped here. invokeAndWait then reports them as
                    // InvocationTargetException, which is wrapped again below.
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        @SuppressWarnings("unchecked") T t = (T) res[0];
        return t;
    }

    @SuppressWarnings("unchecked")
    public static <T> T champ(Object o, String nom) {
        // Walks up from the runtime class, so private fields declared in a superclass are found
        // too. setAccessible lifts the private access check.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nom);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // champ de la classe mère
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Raised when no class in the chain declares the field; the message is the field name.
        throw new IllegalArgumentException(nom);
    }

    /** Clic qui ne bloque pas le test quand l'action ouvre une fenêtre modale */
    public static void clicModal(AbstractButton b) {
        // invokeLater returns at once. edt would block here until the modal dialog closed, and the
        // test could never answer it.
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void clic(AbstractButton b) {
        edt(b::doClick);
    }

    public static <T> T attendre(Supplier<T> s) {
        // Polls every 100 ms for at most 60 seconds, then fails the test.
        long fin = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < fin) {
            // Each poll runs on the event dispatch thread, so the supplier may read Swing state.
            T t = sur(s::get);
            // null and Boolean.FALSE mean not ready and any other value is returned, so both a
            // boolean condition and a finder work.
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("attente trop longue");
    }

    /** Premier composant affiché du type donné qui vérifie le filtre */
    public static <T extends Component> T trouver(Class<T> type, Predicate<T> filtre) {
        for (Window w : Window.getWindows()) {
            // Hidden or disposed windows are skipped, so dialogs closed in earlier steps are never
            // matched.
            if (w.isShowing()) {
                T t = chercher(w, type, filtre);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static <T extends Component> T chercher(Component c, Class<T> type, Predicate<T> filtre) {
        // Searches depth first in component order, checking the component itself before its
        // children.
        if (type.isInstance(c) && filtre.test(type.cast(c))) return type.cast(c);
        if (c instanceof Container) {
            for (Component e : ((Container) c).getComponents()) {
                T t = chercher(e, type, filtre);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static <T extends Window> T fenetre(Class<T> type) {
        return attendre(() -> trouver(type, w -> true));
    }

    /** Attend un message JOptionPane, le ferme par son premier bouton et rend son texte */
    public static String message() {
        JOptionPane op = attendre(() -> trouver(JOptionPane.class, p -> true));
        // The message may be any object; valueOf returns its toString.
        String texte = sur(() -> String.valueOf(op.getMessage()));
        // Clicks the first button found depth first, whatever its label, which closes the dialog.
        edt(() -> chercher(op, JButton.class, b -> true).doClick());
        return texte;
    }

    /** Répond à une question JOptionPane.showInputDialog : le texte saisi, ou le choix qui s'affiche ainsi */
    public static void repondre(String texte) {
        // getWantsInput picks out input dialogs only, so a plain message showing at the same time
        // is not answered.
        JOptionPane op = attendre(() -> trouver(JOptionPane.class, JOptionPane::getWantsInput));
        edt(() -> {
            Object valeur = texte;
            // For a choice dialog, the listed option whose toString equals texte is set instead of
            // the string. If none matches, the string itself is kept.
            if (op.getSelectionValues() != null) {
                for (Object o : op.getSelectionValues()) if (o.toString().equals(texte)) valeur = o;
            }
            op.setInputValue(valeur);
            // The input value is set first, so it is in place when the value OK_OPTION closes the
            // dialog as if OK were pressed.
            op.setValue(JOptionPane.OK_OPTION);
        });
    }

    public static void choisirFichier(File f) {
        JFileChooser jfc = attendre(() -> trouver(JFileChooser.class, c -> true));
        edt(() -> {
            jfc.setSelectedFile(f);
            // approveSelection closes the chooser as its approve button would, with f as the
            // selected file.
            jfc.approveSelection();
        });
    }

    /** Attend la fin d'un travail (bouton Terminer actif), ferme sa fenêtre et rend le texte de son compte rendu */
    public static String terminer(Class<? extends Window> type) {
        // Only an enabled Terminer button inside a window of the requested type counts. Disabled
        // buttons, or buttons in other windows, keep the wait going.
        JButton b = attendre(() -> trouver(JButton.class, j -> j.isEnabled() && j.getText().equals("Terminer")
                && type.isInstance(SwingUtilities.getWindowAncestor(j))));
        String texte = sur(() -> {
            JTextArea jta = chercher(SwingUtilities.getWindowAncestor(b), JTextArea.class, t -> true);
            // Returns an empty string when the window has no text area.
            return jta == null ? "" : jta.getText();
        });
        // The text is read before the click, because the click closes the window.
        clic(b);
        return texte;
    }
}
