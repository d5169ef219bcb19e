/*
 * Copies the result of a query into a new table of a chosen writable output database, through a
 * modal dialog. The constructor fills in the default table name and the list of target databases.
 * OK checks that the target is not read-only, then starts a background Run thread. Run executes
 * the query on the source base, applies column renames, and issues CREATE TABLE, an optional ALTER
 * TABLE ADD PRIMARY KEY, then one INSERT per data row, while the Swing thread swaps the form for a
 * progress panel. doClose replaces the parent's content pane with a new Extraction view.
 */
package zenlarex;

import norvivel.DataBase;
import norvivel.DataBasesCollection;
import norvivel.DataTable;

import ixladex.SaisieControlee;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * returnStatus stays RET_CANCEL unless the "Terminer" button created by openProgressBar closes the
 * dialog with RET_OK.
 */
public class SaveTable extends javax.swing.JDialog
{
    
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    
    /**
     * Reassigned by openProgressBar: before the copy it labels the base combo, afterwards it is
     * the status line that Run updates.
     */
    private JLabel jl_base;
    private Main jParent;
    private String requete;
    private DataBase source;
    /**
     * Each inner vector is a pair: index 0 holds an existing column name and index 1 its
     * replacement; null means no renaming.
     */
    private Vector<Vector<String>> moCols;
    private JButton cancelButton;
    private JComboBox jcb_base;
    private JLabel jLabel1;
    private JLabel jl_name;
    private JProgressBar jProgressBar1;
    private JTextField jtf_tablename;
    private JButton okButton;
    private JPanel jPanel1;

    
    /**
     * dtsource only supplies the default table name; the query requette is run later against
     * dbsource, not against the database chosen in the combo.
     */
    public SaveTable(Main parent, boolean modal, DataTable dtsource, DataBase dbsource, String requette, Vector<Vector<String>> modifCollums)
    {
        super(parent, modal);
        initComponents();
        // The document is installed before setText so the default name goes into it, and the
        // listener is attached after, so filling in that name does not fire it.
        jtf_tablename.setDocument(new SaisieControlee());
        jtf_tablename.setText(dtsource.getName());
        jtf_tablename.getDocument().addDocumentListener(new DocumentListener()
        {
            // OK is enabled exactly while the name field is non-empty; insertions and removals
            // both re-check this.
            public void insertUpdate(DocumentEvent e)
            {
                if (jtf_tablename.getText().isEmpty() == true)
                { okButton.setEnabled(false); } else { okButton.setEnabled(true); }
            }

            public void removeUpdate(DocumentEvent e)
            {
                if (jtf_tablename.getText().isEmpty() == true)
                { okButton.setEnabled(false); } else { okButton.setEnabled(true); }
            }

            // Attribute changes do not alter the text, so there is nothing to re-check here.
            public void changedUpdate(DocumentEvent e) { }
            
        });
        
        DataBasesCollection dbc = parent.getDBCollection();
        
        // The first countOnlyIn() entries are skipped; with countOnlyIn() = 2 and count() = 5,
        // entries 2, 3 and 4 are offered.
        for (int i=dbc.countOnlyIn(); i<dbc.count(); i++)
        { jcb_base.addItem(dbc.get(i)); }
        
        jParent = parent;
        moCols = modifCollums;
        requete = requette;
        source = dbsource;
    }

    public int getReturnStatus()
    { return returnStatus; }
    
    private void initComponents() 
    {
        jProgressBar1 = new JProgressBar();
        jPanel1 = new JPanel();
        jl_name = new JLabel();
        jl_base = new JLabel();
        jcb_base = new JComboBox();
        jtf_tablename = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();
        jLabel1 = new JLabel();

        // This bar is never added to the form; openProgressBar replaces it with one sized to the
        // row count.
        jProgressBar1.setStringPainted(true);
        
        setTitle("DBManager : Enregistrer la sous-table");

        setResizable(false);

        jl_name.setText("Nom de la table :");

        jl_base.setText("Enregistrer dans la base de sortie : ");

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            { okButtonActionPerformed(evt); }
        });

        cancelButton.setText("Annuler");
        cancelButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            { cancelButtonActionPerformed(evt); }
        });

        jLabel1.setFont(new Font("DejaVu Sans", 1, 18));
        jLabel1.setText("Enregistrer la sous-table : ");
        

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jl_name)
                            .addComponent(jl_base))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jcb_base, 0, 184, Short.MAX_VALUE)
                            .addComponent(jtf_tablename, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jLabel1))
                .addContainerGap())
        );
        
        // Gives both buttons the same width.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});
        
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jl_name)
                    .addComponent(jtf_tablename, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcb_base, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jl_base))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cancelButton)
                    .addComponent(okButton))
                .addGap(6, 6, 6))
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Performs the whole copy off the event thread; every change to the window goes through
     * SwingUtilities.
     */
    class Run implements Runnable
    {
        public void run()
        {
            // These flags record how far the copy got, so the error message can report each step.
            boolean creation  = false;
            boolean remplisage = false;
            
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            
            try
            { 
                // Read on this thread before any widget is replaced, since openProgressBar
                // rebuilds the panel.
                DataBase dbselect = (DataBase)jcb_base.getSelectedItem();
                
                // Les lignes 0 à 2 contiennent les noms, types et contraintes des colonnes ; les données suivent
                Vector<Vector<Object>> data = source.executeQuery(requete, dbselect.getSgbd(), true);
                String tableName = jtf_tablename.getText();
                // Row 0 gives the column count; nbLines also counts the three header rows, so 3
                // header rows plus 50 data rows give 53.
                int nbColls = data.get(0).size();
                int nbLines = data.size();
                
                if (moCols != null)
                {
                    // Every column name is compared with every pair, so with pairs [a,b] then
                    // [b,c] a column named a ends up named c.
                    for (int j=0; j<nbColls; j++)
                    {
                        for (int i=0; i<moCols.size(); i++)
                        {
                            if (data.get(0).get(j).equals(moCols.get(i).get(0)))
                            { data.get(0).set(j, moCols.get(i).get(1)); }
                        }
                    }
                    
                    System.out.println(moCols.size() + " COLONNES RENOMMÉS!");
                }
                
                String statement = "CREATE TABLE " + tableName + " (";
                
                // la fenêtre n'est modifiée que par le thread de Swing
                SwingUtilities.invokeAndWait(() -> openProgressBar(0, nbLines-1));
                
                // Each column contributes "name type constraints"; with two columns the text reads
                // "CREATE TABLE t (a INT NOT NULL , b TEXT )".
                for (int i=0; i<nbColls; i++)
                {
                    if (i != 0)
                    { statement += ", "; }
                     
                    statement += data.get(0).get(i) + " " + data.get(1).get(i) + " ";
                     
                    String constraints = (String)data.get(2).get(i);
                     
                    // A trailing PRIMARY KEY is cut at its first occurrence and declared later by
                    // ALTER TABLE, so "NOT NULL PRIMARY KEY" becomes "NOT NULL ".
                    if (constraints.endsWith("PRIMARY KEY") == false)
                    { statement += constraints; }
                    else
                    { statement += constraints.substring(0, constraints.indexOf("PRIMARY KEY")); }
                }
                 
                statement += ")";
                System.out.println(statement);
                dbselect.executeUpdate(statement, null);
                // Set only once CREATE TABLE has succeeded.
                creation = true;
                
                // All key columns go into one composite key in column order, by their renamed
                // names: key columns id and code give "ALTER TABLE t ADD PRIMARY KEY (id, code)".
                statement = "ALTER TABLE " + tableName + " ADD PRIMARY KEY (";
                boolean trouve = false;
                
                for (int i=0; i<nbColls; i++)
                {
                    String constraints = (String)data.get(2).get(i);
                     
                    if (constraints.endsWith("PRIMARY KEY") == true)
                    {
                        if (trouve == true)
                        { statement += ", "; }
                         
                        statement += data.get(0).get(i);
                        trouve = true;
                    }
                }
                
                statement += ")";
                 
                // With no key column the statement would end in an empty list, so it is not sent.
                if (trouve == true)
                { 
                    dbselect.executeUpdate(statement, null);
                    System.out.println("PKEY AJOUTE!"); 
                }
                
                System.out.println("TABLE CRÉE!");
                // One placeholder per column: three columns give "VALUES(?,?,?)".
                statement = "INSERT INTO " + tableName + " VALUES(";
                
                for (int x=0; x<nbColls; x++)
                {
                    if (x != 0)
                    { statement += ",?"; }
                    else
                    { statement += "?"; }
                }
                
                statement += ")";
                
                // Data starts after the three header rows; each row is sent on its own with its
                // cells as parameters.
                for (int i=3; i<nbLines; i++)
                {
                    dbselect.executeUpdate(statement, data.get(i));
                    // The loop variable changes, so a final copy is captured for the queued
                    // update. The bar's range is 0 to nbLines-1, so the last row fills it; the
                    // label shows the row index i every tenth row.
                    final int ligne = i;
                    SwingUtilities.invokeLater(() -> {
                        jProgressBar1.setValue(ligne);
                    
                        if (ligne % 10 == 0)
                        { jl_base.setText("Enregistrement en cours... (" + ligne + " lignes)"); }
                    });
                }
                
                // Reached only after every INSERT has returned.
                remplisage = true;
                System.out.println((nbLines-3) + " LIGNES AJOUTÉE!");
                
                // Runs after the queued progress updates: it re-allows closing, shows the final
                // count and enables "Terminer", which closes with RET_OK.
                SwingUtilities.invokeLater(() -> {
                    setDefaultCloseOperation(HIDE_ON_CLOSE);
                    jl_base.setText("La base " + tableName + " a été crée ! (" + (nbLines-3) + " lignes copiées)");
                    okButton.setEnabled(true);
                    pack();
                });
            }
            catch (Exception e)
            {
                // Any failure, whether SQL, a cast of a constraint cell or the Swing hand-off,
                // ends here; REUSSITE for creation with ECHEC for copy means the table exists but
                // not all rows were inserted.
                String error = "Erreur lors de l'enregistrement de la sous-table:\n";
                
                if (creation == true)
                { error += "Création de la table: REUSSITE\n"; }
                else
                { error += "Création de la table: ECHEC\n"; }
                
                if (remplisage == true)
                { error += "Copie des données: REUSSITE\n"; }
                else
                { error += "Copie des données: ECHEC\n"; }
                
                error += "Raison: " + e.getMessage();
                
                final String message = error;
                SwingUtilities.invokeLater(() -> {
                    JOptionPane.showMessageDialog(null, message, "Erreur", JOptionPane.ERROR_MESSAGE);
                    // Closing also resets the parent's view, as on success.
                    doClose(RET_CANCEL);
                });
            }
        }
    }
    
    /**
     * Only wired to the first OK button; the "Terminer" button made by openProgressBar has its own
     * listener.
     */
    private void okButtonActionPerformed(ActionEvent evt)
    {
        DataBase dbselect = (DataBase)jcb_base.getSelectedItem();
        
        // A read-only target is rejected before any statement is sent, and the dialog closes.
        if (dbselect.isReadOnly() == true)
        {
            JOptionPane.showMessageDialog(null, "Erreur: L'enregistrement est impossible, car votre base est en lecture seule !", "Attention", JOptionPane.WARNING_MESSAGE);
            doClose(RET_CANCEL);
        }
        else
        {
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // The copy runs on its own thread so the event thread stays free to paint the progress
            // updates.
            Thread t = new Thread(new Run()); 
            t.start();
        }
    }
           
    /**
     * Unlike doClose, cancelling leaves the parent's content pane as it was.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) 
    {
        returnStatus = RET_CANCEL;
        setVisible(false);
        dispose();
    }
    
    /**
     * Records the status, puts a fresh Extraction view into the parent window, re-lays it out,
     * then hides and disposes of this dialog.
     */
    private void doClose(int retStatus) 
    {
        returnStatus = retStatus;
        jParent.setContentPane(new Extraction(jParent));
        jParent.validate();
        jParent.pack();
        setVisible(false);
        dispose();
    }

    /**
     * Must run on the Swing thread; Run waits for it with invokeAndWait, so the new label, bar and
     * button exist before its queued updates reach them through the fields.
     */
    private void openProgressBar(int min, int max)
    {
        // The form widgets are dropped and the panel switches from GroupLayout to BorderLayout.
        jPanel1.removeAll();
        jPanel1.validate();
        jPanel1.setLayout(new BorderLayout());

        jl_base = new JLabel("Enregistrement en cours...");
        jProgressBar1 = new JProgressBar(min, max);
        jProgressBar1.setStringPainted(true);
        // The same 400 by 30 size is set as minimum, maximum and preferred, so the bar keeps that
        // size.
        Dimension dim = new Dimension(400, 30);
        jProgressBar1.setMinimumSize(dim);
        jProgressBar1.setMaximumSize(dim);
        jProgressBar1.setPreferredSize(dim);
        
        okButton = new JButton("Terminer");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            { doClose(RET_OK); }
        });
        // Stays disabled until Run reports that every row is copied.
        okButton.setEnabled(false);
       
        jPanel1.add(jl_base, BorderLayout.NORTH);
        jPanel1.add(jProgressBar1, BorderLayout.CENTER);
        jPanel1.add(okButton, BorderLayout.SOUTH);
        
        pack();
    }
    
    /**
     * Default stays in force when the dialog is closed by Cancel, on error or on a read-only
     * target.
     */
    private int returnStatus = RET_CANCEL;
}
