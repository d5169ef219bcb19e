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

    @TempDir
    File dossier;

    @AfterEach
    void fermer() {
        fermerTout();
    }

    @Test
    void exportDbm() throws Exception {
        base("mysql", "dbm_fi_dbm",
                "CREATE TABLE client (id_client INT NOT NULL PRIMARY KEY, nom_client VARCHAR(30))",
                "INSERT INTO client VALUES (1,'Alice'),(2,'Bruno')");
        DataBase db = ouvrir("mysql", "dbm_fi_dbm", true);
        Main m = demarrer(db);
        new FileDBM(m, new File(dossier, "export").getPath(), db).saveFile();
        assertTrue(terminer(FileProgressBar.class).contains("Exportation de la base dbm_fi_dbm... TERMINÉE !"));

        String f = Files.readString(new File(dossier, "export.dbm").toPath());
        assertTrue(f.contains("Database: dbm_fi_dbm (mysql)\nDriver: com.mysql.jdbc.Driver"), f);
        assertTrue(f.contains("TABLE: client_"), f);
        assertTrue(f.contains("id_client : INT(11) (NOT NULL  PRIMARY KEY)\nnom_client : VARCHAR(30) (NULL )"), f);
        assertTrue(f.contains("[1, Alice]\n[2, Bruno]"), f);
    }

    @Test
    void exportAcePuisImportDansUneNouvelleBase() throws Exception {
        base("mysql", "dbm_fi_ace",
                "CREATE TABLE individu (id_individu INT PRIMARY KEY, class VARCHAR(10), age INT)",
                "INSERT INTO individu VALUES (1,'pos',30),(2,'neg',40)",
                "CREATE TABLE enfant (id_enfant INT PRIMARY KEY, id_fk_individu INT, nom VARCHAR(20))",
                "INSERT INTO enfant VALUES (10,1,'bob'),(11,2,'alice'),(12,1,'carl')");
        executer("mysql", "", "DROP DATABASE IF EXISTS dbm_fi_ace_import");
        Main m = demarrer(ouvrir("mysql", "dbm_fi_ace", true), ouvrir("mysql", "dbm_fi_ace", false));

        clicModal(champ(m, "jmi_exportACE"));
        repondre("[Entrée] dbm_fi_ace");
        choisirFichier(new File(dossier, "export"));
        assertTrue(terminer(FileProgressBar.class).contains("TRANSFORMATION TERMINÉE !"));
        File kb = new File(dossier, "export.kb");
        assertEquals(List.of("individu(1,pos).", "age(1,30).", "enfant(1,10).", "nom(10,bob).", "enfant(1,12).", "nom(12,carl).",
                "individu(2,neg).", "age(2,40).", "enfant(2,11).", "nom(11,alice)."), Files.readAllLines(kb.toPath()));

        clicModal(champ(m, "jmi_importACE"));
        choisirFichier(kb);
        repondre("dbm_fi_ace_import");
        repondre("localhost:3306");
        assertTrue(terminer(FileProgressBar.class).contains("TRANSFORMATION TERMINÉE !"));
        assertEquals(List.of("1|pos|30", "2|neg|40"), lignes("mysql", "dbm_fi_ace_import", "SELECT * FROM individu ORDER BY id_individu"));
        assertEquals(List.of("10|1|bob", "11|2|alice", "12|1|carl"), lignes("mysql", "dbm_fi_ace_import", "SELECT * FROM enfant ORDER BY id_enfant"));
        assertTrue(m.getDBCollection().toString().contains("[Entrée] dbm_fi_ace_import"));
    }

    @Test
    void importAceDUneLigneQuiNEstPasUnFaitAfficheLErreur() throws Exception {
        base("mysql", "dbm_fi_ace_err");
        Main m = demarrer(ouvrir("mysql", "dbm_fi_ace_err", true));
        File faux = new File(dossier, "faux.kb");
        Files.writeString(faux.toPath(), "individu(1,pos).\nceci n'est pas un fait\n");

        clicModal(champ(m, "jmi_importACE"));
        choisirFichier(faux);
        repondre("dbm_fi_ace_faux");
        repondre("localhost:3306");
        assertEquals("Lecture du fichier impossible : InvalidFormat", message());
        assertEquals(1, m.getDBCollection().count());
    }

    @Test
    void importTertius() throws Exception {
        base("mysql", "dbm_fi_te");
        executer("mysql", "", "DROP DATABASE IF EXISTS dbm_fi_tertius");
        DataBase db = ouvrir("mysql", "dbm_fi_te", false);
        Main m = demarrer(db);
        File f = new File(dossier, "trains.txt");
        Files.writeString(f.toPath(), String.join("\n",
                "train(t1,east).", "hasCar(t1,c11).", "cshape(c11,rectangle).", "load(c11,3).",
                "hasCar(t1,c12).", "cshape(c12,hexagon).", "load(c12,1).", "!",
                "train(t2,west).", "hasCar(t2,c21).", "cshape(c21,u_shaped).", "load(c21,).", "!", ""));

        FileTertius ft = new FileTertius(m, f.getPath(), "dbm_fi_tertius", db.getServer());
        ft.openFile();
        ft.saveDataBase();
        assertTrue(terminer(FileProgressBar.class).contains("TRANSFORMATION TERMINÉE !"));
        assertEquals(List.of("t1|east", "t2|west"), lignes("mysql", "dbm_fi_tertius", "SELECT * FROM train ORDER BY id"));
        assertEquals(List.of("c11|t1|rectangle|3", "c12|t1|hexagon|1", "c21|t2|u_shaped|0"),
                lignes("mysql", "dbm_fi_tertius", "SELECT * FROM hasCar ORDER BY id"));
        // base d'entrée importée + base de sortie : la fenêtre passe à l'extraction
        attendre(() -> m.getContentPane() instanceof Extraction);
    }
}
