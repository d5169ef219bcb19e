/*
 * Shows a dialog that creates an empty database on a server chosen from those already used by the
 * parent window's database collection. The constructor fills the server combo box, without
 * duplicates, from the collection obtained through the parent. The OK button is enabled only while
 * the name field holds text. Confirming runs createDB, which issues CREATE DATABASE on the chosen
 * server and registers the new DataBase in that same collection. The dialog then closes through
 * doClose, leaving RET_OK or RET_CANCEL for getReturnStatus.
 */
package zenlarex;

import norvivel.DataBase;
import norvivel.DataBasesCollection;
import norvivel.DataServer;

import ixladex.SaisieControlee;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CreateDB extends javax.swing.JDialog {
    
    /**
     * Starts as RET_CANCEL, so a dialog closed without a successful OK reports cancellation.
     */
    private int returnStatus = RET_CANCEL;
    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;
    /**
     * Kept so the OK handler can reach the same collection the combo box was filled from and can
     * call notifyChange after a creation.
     */
    private Main jParent;
    /**
     * Creates new form CreateDB
     */
    public CreateDB(Main parent, boolean modal) {
        // initComponents must run before the listeners below, because they reference jtf_newBase
        // and jb_ok, which it creates.
        super(parent, modal);
        initComponents();
        
        /** Listener permettant de savoir si le nom de la base a été donné ou pas */
        DocumentListener jtf_dl = new DocumentListener() {

            // Each insertion and each removal re-checks the whole text, so the button state always
            // matches whether the field is empty or not.
            public void insertUpdate(DocumentEvent de) {
                if(!jtf_newBase.getText().isEmpty()) //Ajout d'une lettre 
                    jb_ok.setEnabled(true); //Nous pouvons considérer que le bouton valider peut être utilisé
                else
                    jb_ok.setEnabled(false);
            }
            public void removeUpdate(DocumentEvent de) {
                if(!jtf_newBase.getText().isEmpty()) //Il reste au moins une lettre
                    jb_ok.setEnabled(true); //Nous pouvons considérer que le bouton valider peut être utilisé
                else
                    jb_ok.setEnabled(false); //Champ vide, validation impossible
            }
            // changedUpdate reports attribute changes, not typed text, so the enabled state
            // depends only on the two handlers above.
            public void changedUpdate(DocumentEvent de) {
                //Nous n'utilisons pas cette fonction !
            }
        };
        
        /** Key Listener sur la touche ENTRER de validation !*/
        KeyAdapter ka = new KeyAdapter() {
            // Placed on the OK button: Enter in the text field only moves focus to the button, and
            // a second Enter then triggers the same path as a mouse click.
            @Override
            public void keyPressed(KeyEvent ke) {
                if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    jb_ok.doClick(); //Nous reproduisons la même action que l'utilisateur aurait après avoir cliqué sur valider
                }
            }
        };
        jParent = parent;
        
        // The document is replaced before the listener is attached, because a listener added to
        // the previous document would stop receiving events once setDocument swapped it out.
        jtf_newBase.setDocument(new SaisieControlee());
        jtf_newBase.getDocument().addDocumentListener(jtf_dl);
        // The field starts empty, so the button starts disabled to match what the document
        // listener would decide.
        jb_ok.setEnabled(false);
        jb_ok.addKeyListener(ka);
        
        //Ajouter tout les serveurs disponible sur le rendu.
        DataBasesCollection dbc = jParent.getDBCollection();
        // Walks every database in the collection and offers each one's server. For example, three
        // databases where two share a server give two combo entries.
        for(int i=0; i < dbc.count(); i++) {
            try {
                DataServer ds = dbc.get(i).getServer();
                boolean exist = false;
                // Duplicates are detected by comparing toString values rather than object
                // identity, so two DataServer objects that print alike count as one server.
                for(int x = 0; x < jcb_server.getItemCount() && !exist; x++) {
                    if(jcb_server.getItemAt(x).toString().equals(ds.toString()))
                        exist=true;
                }
                if(!exist)
                   jcb_server.addItem(ds); 
            }
            catch(Exception e) {
                // A database whose server cannot be obtained is reported on the console and
                // skipped; the loop continues with the next one.
                System.out.println("Impossible d'obtenir le serveur: " + e.getMessage());
            }
        }
        
    }
    
    /**
     * Meaningful once the dialog has been hidden by doClose; until then it still holds the default
     * RET_CANCEL.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jb_ok = new javax.swing.JButton();
        jb_ccl = new javax.swing.JButton();
        jlb_newBase = new javax.swing.JLabel();
        jtf_newBase = new javax.swing.JTextField();
        jl_server = new javax.swing.JLabel();
        jcb_server = new javax.swing.JComboBox<>();

        setTitle("Créer une base vierge");
        setResizable(false);
        // Closing the window with the title bar is treated like the Annuler button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jb_ok.setText("OK");
        jb_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jb_okActionPerformed(evt);
            }
        });

        jb_ccl.setText("Annuler");
        jb_ccl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jb_cclActionPerformed(evt);
            }
        });

        jlb_newBase.setText("Nom de la nouvelle base :");

        jtf_newBase.setToolTipText("Nom de la base vierge");
        // Enter in the name field does not submit; it hands focus to the OK button, whose key
        // listener handles the next Enter.
        jtf_newBase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtf_newBaseActionPerformed(evt);
            }
        });

        jl_server.setText("Choisir le serveur:");


        jcb_server.setToolTipText("Nom du serveur qui contiendra la base vierge.");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels share a left column, then an 18-pixel gap, then the combo box and text field
        // stretch from 236 pixels; the OK and Annuler buttons sit right-aligned on a row beneath.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jb_ok, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jb_ccl, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jlb_newBase)
                                                        .addComponent(jl_server))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jcb_server, 0, 236, Short.MAX_VALUE)
                                                        .addComponent(jtf_newBase, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        // The expandable preferred gap above the button row keeps the buttons at the bottom edge.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlb_newBase)
                                        .addComponent(jtf_newBase, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jcb_server, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jl_server))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jb_ccl)
                                        .addComponent(jb_ok))
                                .addContainerGap())
        );

        pack();
    }


    /**
     * On success, the parent is notified and a confirmation is shown before closing with RET_OK.
     * If createDB throws, the dialog closes with RET_CANCEL and returns early, so RET_OK is never
     * set after a failed creation.
     */
    private void jb_okActionPerformed(java.awt.event.ActionEvent evt) {
        //Création de la base vierge uniquement si le nom de la base n'est pas vide
        if(!jtf_newBase.getText().isEmpty()) {
            try {
                createDB(jParent.getDBCollection(), (DataServer) jcb_server.getSelectedItem(), jtf_newBase.getText());
                // Called only after createDB returned normally, so the parent is told of a change
                // only when the new base is already in the collection.
                jParent.notifyChange();
                JOptionPane.showMessageDialog(null, "Creation de la base " + jtf_newBase.getText() + " effectuée !", "Félicitation", JOptionPane.INFORMATION_MESSAGE);
            } 
            catch(Exception e) { doClose(RET_CANCEL); return; } //createDB a déjà affiché la raison
        }   

        doClose(RET_OK);

        
    }

    private void jb_cclActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);


    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);

    }

    private void jtf_newBaseActionPerformed(java.awt.event.ActionEvent evt) {
        jb_ok.requestFocus();

    }


    
    /**
     * Records the status before hiding. For a modal dialog, setVisible(false) lets the blocked
     * setVisible(true) call return, and the caller can then read the status; dispose releases the
     * window resources.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();

    }
   
    
    
    /**
     * Issues CREATE DATABASE with the given name on the server, then builds a DataBase from that
     * server's driver, URL, login and password plus the new name, and adds it to the collection.
     * Any failure shows a warning and is rethrown, so nothing is added when the statement fails.
     */
    private static void createDB(DataBasesCollection dbc, DataServer ds, String nomDB) throws Exception {
        try {
            ds.executeUpdate("CREATE DATABASE " + nomDB, null);
            // The connection reuses the server's credentials and URL; only the database name
            // differs from the server's own settings.
            DataBase db_newBase = new DataBase(ds.getDriver(), ds.getURL(), nomDB, ds.getUserLogin(), ds.getUserPass(), false);
            dbc.add(db_newBase);
        }
        //Gestion de la levée ! 
        catch(Exception e) {
            // The warning is chosen by the server's read-only flag: a writable server yields the
            // "already exists" message, and a read-only one yields the read-only message. In both
            // cases the exception is rethrown unchanged.
            if(!ds.isReadOnly()) {
                JOptionPane.showMessageDialog(null, "Impossible de créer la base ! " +  nomDB + " existe déjà !!!", "Attention", JOptionPane.WARNING_MESSAGE);
                throw e;
            }
            else{
                JOptionPane.showMessageDialog(null, "Impossible de créer la base , serveur en lecture seul !!!", "Attention", JOptionPane.WARNING_MESSAGE);
                throw e;
            }
        }
    }
                    

    /**
     * Widgets created in initComponents; jcb_server holds DataServer objects, which the OK handler
     * casts back when reading the selection.
     */
    private JButton jb_ccl;
    private JButton jb_ok;
    private JComboBox jcb_server;
    private JLabel jl_server;
    private JLabel jlb_newBase;
    private JTextField jtf_newBase;

}
