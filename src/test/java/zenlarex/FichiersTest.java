/*
 * Integration tests that drive the running application against local MySQL and PostgreSQL servers.
 * Each test rebuilds its source database through the JDBC helpers and starts a Main window holding
 * the opened bases. It then triggers an export or import, either from a menu item clicked without
 * blocking or by calling the file classes directly. Finally it waits for the progress window's
 * Terminer button and checks its report text together with the written file or the rows of the
 * created database. Dialogs must be answered in the order the application opens them, because each
 * helper blocks until the matching dialog is showing.
 */
package zenlarex;

import static org.junit.jupiter.api.Assertions.*;
import static zenlarex.Outils.*;

import norvivel.DataBase;
import norvivel.FileDBM;
import norvivel.FileTertius;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 à 13 : export DBM, export et import ACE, import Tertius */
class FichiersTest {

    /**
     * JUnit gives each test a fresh temporary directory, so export files never collide between
     * tests.
     */
    @TempDir
    File dossier;

    @AfterEach
    void fermer() {
        // Closes every window, and the database collection of each Main, so the next test starts
        // with no showing window that its searches could match.
        fermerTout();
    }

    /** Fichier > Importer un fichier ACE, dans une nouvelle base du serveur MySQL */
    private static void importerAce(Main m, File kb, String nom) {
        // The click is posted with invokeLater because the action opens modal dialogs. The calls
        // that follow answer, in order, the file chooser, the name of the new database and the
        // server choice.
        clicModal(champ(m, "jmi_importACE"));
        choisirFichier(kb);
        repondre(nom);
        // Must equal the toString of one listed choice, otherwise repondre sets the raw string as
        // the answer.
        repondre("localhost:3306");
    }

    /** Import d'un fichier Tertius dans une nouvelle base du serveur de db */
    private static void importerTertius(Main m, File f, String nom, DataBase db) throws Exception {
        // Unlike the ACE import, this runs without the menu. The target server is taken from the
        // given base, and openFile is called before saveDataBase.
        FileTertius ft = new FileTertius(m, f.getPath(), nom, db.getServer());
        ft.openFile();
        ft.saveDataBase();
        assertTrue(terminer(FileProgressBar.class).contains("TRANSFORMATION TERMINÉE !"));
    }

    @Test
    void exportDbm() throws Exception {
        base("mysql", "dbm_fi_dbm",
                "CREATE TABLE client (id_client INT NOT NULL PRIMARY KEY, nom_client VARCHAR(30))",
                "INSERT INTO client VALUES (1,'Alice'),(2,'Bruno')");
        DataBase db = ouvrir("mysql", "dbm_fi_dbm", true);
        Main m = demarrer(db);
        // The path has no extension, yet the check below reads export.dbm, so the suffix is added
        // by the export.
        new FileDBM(m, new File(dossier, "export").getPath(), db).saveFile();
        assertTrue(terminer(FileProgressBar.class).contains("Exportation de la base dbm_fi_dbm... TERMINÉE !"));

        String f = Files.readString(new File(dossier, "export.dbm").toPath());
        assertTrue(f.contains("Database: dbm_fi_dbm (mysql)\nDriver: com.mysql.jdbc.Driver"), f);
        assertTrue(f.contains("TABLE: client_"), f);
        // The expected type is INT(11), not the declared INT. The double space after NOT NULL and
        // the trailing space after NULL are part of the expected format.
        assertTrue(f.contains("id_client : INT(11) (NOT NULL  PRIMARY KEY)\nnom_client : VARCHAR(30) (NULL )"), f);
        assertTrue(f.contains("[1, Alice]\n[2, Bruno]"), f);
    }

    @Test
    void exportAcePuisImportDansUneNouvelleBase() throws Exception {
        base("mysql", "dbm_fi_ace",
                "CREATE TABLE individu (id_individu INT PRIMARY KEY, class VARCHAR(10), age INT, taille DOUBLE)",
                "INSERT INTO individu VALUES (1,'pos',30,1.23456789),(2,'neg',40,1.5)",
                "CREATE TABLE enfant (id_enfant INT PRIMARY KEY, id_fk_individu INT, nom VARCHAR(20))",
                "INSERT INTO enfant VALUES (10,1,'bob'),(11,2,'alice'),(12,1,'jean marc')");
        executer("mysql", "", "DROP DATABASE IF EXISTS dbm_fi_ace_import");
        // The same schema is opened twice, once as an input (true) and once as an output (false).
        // The export question then lists the input under the label "[Entrée] dbm_fi_ace".
        Main m = demarrer(ouvrir("mysql", "dbm_fi_ace", true), ouvrir("mysql", "dbm_fi_ace", false));

        clicModal(champ(m, "jmi_exportACE"));
        repondre("[Entrée] dbm_fi_ace");
        choisirFichier(new File(dossier, "export"));
        assertTrue(terminer(FileProgressBar.class).contains("TRANSFORMATION TERMINÉE !"));
        File kb = new File(dossier, "export.kb");
        // Facts are grouped by individual: its class, then its scalar columns, then each enfant
        // row whose id_fk_individu points to it, followed by that child's own columns. The foreign
        // key itself never appears as a fact, and the double keeps all its digits, 1.23456789.
        assertEquals(List.of("individu(1,pos).", "age(1,30).", "taille(1,1.23456789).", "enfant(1,10).", "nom(10,bob).", "enfant(1,12).",
                "nom(12,jean marc).", "individu(2,neg).", "age(2,40).", "taille(2,1.5).", "enfant(2,11).", "nom(11,alice)."), Files.readAllLines(kb.toPath()));

        importerAce(m, kb, "dbm_fi_ace_import");
        assertTrue(terminer(FileProgressBar.class).contains("TRANSFORMATION TERMINÉE !"));
        // le fichier exporté se relit : valeur avec une espace, réel gardé en double précision
        assertEquals(List.of("1|pos|30|1.23456789", "2|neg|40|1.5"), lignes("mysql", "dbm_fi_ace_import", "SELECT * FROM individu ORDER BY id_individu"));
        assertEquals(List.of("10|1|bob", "11|2|alice", "12|1|jean marc"), lignes("mysql", "dbm_fi_ace_import", "SELECT * FROM enfant ORDER BY id_enfant"));
        // The imported base is added to the application's collection as an input.
        assertTrue(m.getDBCollection().toString().contains("[Entrée] dbm_fi_ace_import"));
    }

    @Test
    void importAceDUnSeulIndividu() throws Exception {
        base("mysql", "dbm_fi_ace_un");
        executer("mysql", "", "DROP DATABASE IF EXISTS dbm_fi_ace_un_import");
        Main m = demarrer(ouvrir("mysql", "dbm_fi_ace_un", true));
        File kb = new File(dossier, "un.kb");
        // The file is written by hand with one individual and no taille fact, so the imported
        // individu table has three columns, giving 1|pos|30.
        Files.writeString(kb.toPath(), "individu(1,pos).\nage(1,30).\nenfant(1,10).\nnom(10,bob).\n");

        importerAce(m, kb, "dbm_fi_ace_un_import");
        assertTrue(terminer(FileProgressBar.class).contains("TRANSFORMATION TERMINÉE !"));
        assertEquals(List.of("1|pos|30"), lignes("mysql", "dbm_fi_ace_un_import", "SELECT * FROM individu"));
        assertEquals(List.of("10|1|bob"), lignes("mysql", "dbm_fi_ace_un_import", "SELECT * FROM enfant"));
    }

    @Test
    void importAceDUneLigneQuiNEstPasUnFaitAfficheLErreur() throws Exception {
        base("mysql", "dbm_fi_ace_err");
        Main m = demarrer(ouvrir("mysql", "dbm_fi_ace_err", true));
        File faux = new File(dossier, "faux.kb");
        Files.writeString(faux.toPath(), "individu(1,pos).\nceci n'est pas un fait\n");

        importerAce(m, faux, "dbm_fi_ace_faux");
        // The second line is not a fact, so the import stops. message() reads the error and closes
        // its dialog.
        assertEquals("Lecture du fichier impossible : InvalidFormat", message());
        // Only the original base is left in the collection, so a failed import adds no base.
        assertEquals(1, m.getDBCollection().count());
    }

    @Test
    void importTertius() throws Exception {
        base("mysql", "dbm_fi_te");
        executer("mysql", "", "DROP DATABASE IF EXISTS dbm_fi_tertius");
        DataBase db = ouvrir("mysql", "dbm_fi_te", false);
        Main m = demarrer(db);
        File f = new File(dossier, "trains.txt");
        // Each example ends with a "!" line. load(c21,) has an empty value, which comes back as 0
        // below, and each hasCar row takes its train's id as the second column.
        Files.writeString(f.toPath(), String.join("\n",
                "train(t1,east).", "hasCar(t1,c11).", "cshape(c11,rectangle).", "load(c11,3).",
                "hasCar(t1,c12).", "cshape(c12,hexagon).", "load(c12,1).", "!",
                "train(t2,west).", "hasCar(t2,c21).", "cshape(c21,u_shaped).", "load(c21,).", "!", ""));

        importerTertius(m, f, "dbm_fi_tertius", db);
        assertEquals(List.of("t1|east", "t2|west"), lignes("mysql", "dbm_fi_tertius", "SELECT * FROM train ORDER BY id"));
        assertEquals(List.of("c11|t1|rectangle|3", "c12|t1|hexagon|1", "c21|t2|u_shaped|0"),
                lignes("mysql", "dbm_fi_tertius", "SELECT * FROM hasCar ORDER BY id"));
        // base d'entrée importée + base de sortie : la fenêtre passe à l'extraction
        attendre(() -> m.getContentPane() instanceof Extraction);
    }

    @Test
    void importTertiusDUnSeulIndividuSurPostgresql() throws Exception {
        base("postgresql", "dbm_fi_te_pg");
        // PostgreSQL cannot drop a database from a connection to it, so the command runs from the
        // postgres database. WITH (FORCE) ends any other sessions still open on the target.
        executer("postgresql", "postgres", "DROP DATABASE IF EXISTS dbm_fi_tertius_pg WITH (FORCE)");
        DataBase db = ouvrir("postgresql", "dbm_fi_te_pg", false);
        Main m = demarrer(db);
        File f = new File(dossier, "train.txt");
        // un seul individu, sous-table dans une sous-table, lignes sans point, valeur vide, "!" en dernière ligne
        Files.writeString(f.toPath(), String.join("\n", "train(t1,5)", "hasCar(t1,c11)", "hasLoad(c11,l1)", "lshape(l1,circle)", "lnumber(l1,)", "!"));

        importerTertius(m, f, "dbm_fi_tertius_pg", db);
        assertEquals(List.of("t1|5"), lignes("postgresql", "dbm_fi_tertius_pg", "SELECT * FROM train"));
        assertEquals(List.of("c11|t1"), lignes("postgresql", "dbm_fi_tertius_pg", "SELECT * FROM hascar"));
        // hasLoad rows point to their car c11, not to the train, and the empty lnumber again gives
        // 0.
        assertEquals(List.of("l1|c11|circle|0"), lignes("postgresql", "dbm_fi_tertius_pg", "SELECT * FROM hasload"));
    }
}
