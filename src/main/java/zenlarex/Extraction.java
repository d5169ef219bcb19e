/*
 * Swing panel for picking a table from the open databases, previewing it, and preparing a
 * sub-table (chosen columns, a trailing SQL clause, renamed headers) to save. The constructor
 * fills a three-level tree from the parent window's database collection. Selecting a table node
 * sets the shared bdselect/btselect, runs SELECT * into the preview and rebuilds the column
 * checkboxes and the rename list. Edits to the filter text, the checkboxes or the renames disable
 * saving; the update button then rebuilds and runs the query, stores it in requeteEnCour and
 * re-enables saving. The save button passes that query and the rename pairs to SaveTable.
 */
package zenlarex;

import norvivel.DataBase;
import norvivel.DataTable;

import ixladex.SaisieControlee;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class Extraction extends javax.swing.JPanel
{
    
    /**
     * initComponents must run first because the tree, text area, text field and buttons used below
     * are created there. The tree built here has three levels (root, database, table) whose user
     * objects are DataBase and DataTable; jTree1ValueChanged depends on this depth and these types
     * when it casts them back.
     */
    public Extraction(Main jf)
    {
        initComponents();
        jParent = jf;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Base ouvertes:"); 
        // The database nodes appear in the collection's order after this sort, with each
        // database's tables in the order getTables returns them.
        jParent.getDBCollection().sort();
        for (int i=0;i<jParent.getDBCollection().count();i++){
            DefaultMutableTreeNode tn_bdname = new DefaultMutableTreeNode(jParent.getDBCollection().get(i));
            DefaultMutableTreeNode tn_tname =null;
             for (DataTable dt : jParent.getDBCollection().get(i).getTables())
             {
                 tn_tname = new DefaultMutableTreeNode(dt);
                 tn_bdname.add(tn_tname);
             }
            root.add(tn_bdname);
        }
        // Replaces the placeholder "root" model that initComponents installed.
        jTree1.setModel(new javax.swing.tree.DefaultTreeModel(root));
        jScrollPane1.setViewportView(jTree1);
        
        // Any insertion or removal in the filter text disables saving, because the saved query
        // would no longer match the text. The user must press the update button again to rebuild
        // it. Attribute-only changes (changedUpdate) are ignored.
        Document doc = jTextArea1.getDocument();
        doc.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                disableSaveButton();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                disableSaveButton();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
                
       // The listener is attached after setDocument, to the new document; a listener on the
       // field's previous document would never fire.
       jTextField2.setDocument(new SaisieControlee());
       doc = jTextField2.getDocument();
       doc.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // The rename button is enabled only while the new-name field holds text. Clearing
                // the field, including the setText("") at the end of jButton5ActionPerformed, goes
                // through removeUpdate and disables it again.
                if(!jTextField2.getText().equals("")){jButton5.setEnabled(true);}
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                if(jTextField2.getText().equals("")){jButton5.setEnabled(false);}
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
       // The field starts empty, so the button starts disabled to match what the listener would
       // do.
       jButton5.setEnabled(false);
       
    }

    
    
    /**
     * Builds the widget tree: the table tree on the left, and on the right the extraction panel
     * (three tabs plus the update and save buttons) above the preview panel. In the GroupLayout
     * calls, -1 is GroupLayout.DEFAULT_SIZE and -2 is GroupLayout.PREFERRED_SIZE. The fixed
     * checkbox and combo-box entries are placeholders, replaced when a table is selected.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTree1 = new JTree();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLabel7 = new JLabel();
        jPanel5 = new JPanel();
        jLabel4 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jPanel8 = new JPanel();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jCheckBox4 = new JCheckBox();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        jPanel11 = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jTextField2 = new JTextField();
        jButton5 = new JButton();
        jComboBox5 = new JComboBox<>();
        jPanel6 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
        jTree1.setModel(new DefaultTreeModel(treeNode1));
        jTree1.setToolTipText("Arbre des connexions. Choissisez une table pour commencer l'extraction.");
        jTree1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Every selection change goes to jTree1ValueChanged, which itself ignores anything but
        // table nodes.
        jTree1.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jTree1ValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jTree1);

        // Disabling a JPanel does not disable its children in Swing, so the real controls are
        // disabled one by one below.
        jPanel2.setEnabled(false);

        jLabel2.setFont(new Font("DejaVu Sans", 1, 13)); 
        jLabel2.setText("Aperçu de la sous-table:");

        // Ten empty rows and no columns, so the preview is blank until a table is selected and
        // this model is replaced.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jTable1.setToolTipText("Apercu de la sous-table extraite selon vos paramètres.");
        jTable1.setEnabled(false);
        jScrollPane2.setViewportView(jTable1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(jLabel2)
                .addContainerGap())
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, -1, 553, Short.MAX_VALUE)
                .addGap(14, 14, 14))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addGap(12, 12, 12)
                .addComponent(jScrollPane2, -1, 181, Short.MAX_VALUE))
        );

        jPanel3.setEnabled(false);

        jLabel1.setFont(new Font("DejaVu Sans", 1, 13)); 
        jLabel1.setText("Extraire une sous-table:");

        jTabbedPane1.setDoubleBuffered(true);
        // Stays disabled until a table from a base whose getType() is true is selected.
        jTabbedPane1.setEnabled(false);

        jLabel3.setFont(new Font("DejaVu Sans", 2, 13)); 
        jLabel3.setText("Choisir les lignes à conserver :");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        // The text typed here is appended verbatim after "FROM <table> " in
        // jButton1ActionPerformed, so it must be a valid SQL tail or be empty.
        jTextArea1.setToolTipText("Filtrer les lignes en tapant la fin de la requete SQL (mots autorisés : WHERE,ORDER, LIMIT)");
        jTextArea1.setEnabled(false);
        jScrollPane4.setViewportView(jTextArea1);

        jLabel7.setFont(new Font("DejaVu Sans", 1, 13)); 
        jLabel7.setText("Par contraintes sémantiques: (WHERE)");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane4, -1, 503, Short.MAX_VALUE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel7))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addGap(11, 11, 11)
                .addComponent(jScrollPane4, -2, 41, -2)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Lignes", jPanel4);

        jLabel4.setFont(new Font("DejaVu Sans", 2, 13)); 
        jLabel4.setText("Choisir les colonnes à conserver:");

        // With a non-zero row count, GridLayout ignores the column count and adds columns as
        // needed: 5 boxes fill 2 rows × 3 columns, while 7 boxes give 2 rows × 4 columns.
        jPanel8.setLayout(new GridLayout(2, 3));

        // These placeholder checkboxes have no item listener. jTree1ValueChanged removes them and
        // adds listener-bearing boxes for the real columns.
        jCheckBox2.setSelected(true);
        jCheckBox2.setText("id_client");
        jPanel8.add(jCheckBox2);

        jCheckBox3.setSelected(true);
        jCheckBox3.setText("nom_client");
        jPanel8.add(jCheckBox3);

        jCheckBox4.setSelected(true);
        jCheckBox4.setText("prenom_client");
        jPanel8.add(jCheckBox4);

        jCheckBox5.setSelected(true);
        jCheckBox5.setText("adresse_client");
        jPanel8.add(jCheckBox5);

        jCheckBox6.setSelected(true);
        jCheckBox6.setText("point_client");
        jPanel8.add(jCheckBox6);

        jScrollPane3.setViewportView(jPanel8);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane3, -1, 503, Short.MAX_VALUE)
                    .addComponent(jLabel4))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, -1, 61, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Colonnes", jPanel5);

        jLabel15.setText("Choisir la colonne à renommer : ");

        jLabel16.setText("Nouveau nom :");

        jButton5.setText("Renommer");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        // Placeholder entries, cleared and refilled with the selected table's column names on each
        // table selection.
        jComboBox5.setModel(new DefaultComboBoxModel<>(new String[] { "id_client", "nom_client", "prenom_client", "adresse_client", "point_client" }));

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel11Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(jButton5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel11Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTextField2, -2, 146, -2)
                    .addComponent(jComboBox5, -2, -1, -2))
                .addContainerGap(154, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel11Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(jComboBox5, -2, -1, -2))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel11Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTextField2, -2, -1, -2)
                    .addComponent(jLabel16))
                .addContainerGap(40, Short.MAX_VALUE))
            .addGroup(Alignment.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap(65, Short.MAX_VALUE)
                .addComponent(jButton5)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Renommer une colonne", jPanel11);

        // One row with as many columns as components (rows 1, columns 0), with 2-pixel gaps, so
        // the two buttons sit side by side at equal width.
        jPanel6.setLayout(new GridLayout(1, 0, 2, 2));

        jButton1.setText("Mettre à jour la table");
        jButton1.setToolTipText("L'apercu ci-dessous sera mis à jours, la table restera comme à l'état initial");
        // Enabled only by jTree1ValueChanged, once a table whose base's getType() is true has been
        // selected.
        jButton1.setEnabled(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel6.add(jButton1);

        jButton2.setFont(new Font("DejaVu Sans", 3, 13)); 
        jButton2.setText("Enregistrer la table");
        jButton2.setToolTipText("Enregistrer la sous-table extraite dans une base de sortie de votre choix.");
        jButton2.setEnabled(false);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel6.add(jButton2);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTabbedPane1, Alignment.TRAILING, -1, 543, Short.MAX_VALUE)
                    .addComponent(jPanel6, -2, -1, -2)
                    .addComponent(jLabel1))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jTabbedPane1, -2, 149, -2)
                .addGap(3, 3, 3)
                .addComponent(jPanel6, -2, -1, -2)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, -2, 169, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel3, -1, -1, Short.MAX_VALUE)
                        .addContainerGap())
                    .addComponent(jPanel2, -1, -1, Short.MAX_VALUE))
                )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, -1, 460, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel3, -2, -1, -2)
                        .addGap(12, 12, 12)
                        .addComponent(jPanel2, -1, -1, Short.MAX_VALUE)))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

   

    /**
     * Builds "SELECT c1,c2,... FROM <table> <filter text>" from the checked columns under their
     * original names, then swaps in the renamed names for the preview headers only. For example,
     * with id_client and nom_client checked, nom_client renamed to nom and filter "WHERE
     * id_client<10", it runs "SELECT id_client,nom_client FROM <table> WHERE id_client<10" and
     * shows headers [id_client, nom]. It relies on bdselect and btselect having been set by a
     * table selection.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        Vector<String> cols = this.getSelectedCols();
        DefaultTableModel dtm = (DefaultTableModel)jTable1.getModel();
        
        String requette = "SELECT ";
         for (int i=0;i<cols.size();i++)
             if(i == 0) requette += cols.get(i);
             else requette += "," + cols.get(i);
        requette += " FROM "
                +btselect.getName()
                +" "+jTextArea1.getText();
        
        //gestion des colone en cour de modification
        if(modifyColumns!=null)
            for (int i=0;i<cols.size();i++)
                for(int j=0;j<modifyColumns.size();j++)
                    if(cols.get(i).equals(modifyColumns.get(j).get(0)))
                        cols.set(i, modifyColumns.get(j).get(1));
        
        //execution de la requette et MAJ de l'apercu
       try{
            // The result rows and the header names replace the preview model's data. requeteEnCour
            // is updated only after the query succeeds, so the save dialog gets the last query
            // that actually ran.
            Vector<Vector<Object>> lignes = bdselect.executeQuery(requette, "mysql", false);
            dtm.setDataVector(lignes, cols);
            requeteEnCour = requette;
            jButton2.setEnabled(true);
        }
        catch(Exception e){System.out.println("ERRRRROOOORRRRR!!!  "+e.getMessage());
            JOptionPane.showMessageDialog(null,
                "Impossible de mettre à jour la table: "+e.getMessage(),
                "Erreur SQL",
                JOptionPane.ERROR_MESSAGE);
            // On failure the old query stays in requeteEnCour, but saving is disabled so it cannot
            // be saved against the new, failed settings.
            disableSaveButton();
        }
    }
    
     /**
      * Hands the selected base and table, the last query that ran and the rename pairs (null if
      * there are none) to SaveTable, which does the saving. Right after a table selection the
      * query is SELECT * for that table.
      */
     private void jButton2ActionPerformed(ActionEvent evt) {
        //Ouvre la fenetre d'enregistremement dela table en sortie

            SaveTable st = new SaveTable(jParent, true,btselect,bdselect,requeteEnCour, modifyColumns);
            st.setVisible(true);
    }                                        
                                      
    /**
     * If unchecking leaves no column checked, the box is checked again. That re-check fires this
     * listener once more; it then finds one column checked and only disables saving. In every case
     * the preview must be refreshed before saving.
     */
    private void jcbItemStateChanged(ItemEvent evt) {                                     
        // Action apres avoir clqiqué sur une des CheckBox
        JCheckBox jc_evt = (JCheckBox)evt.getSource();
        //Verifie qu'au moins une colone est coché      
        if(this.getSelectedCols().size() == 0)
            jc_evt.setSelected(true);
        disableSaveButton();
    }                                    
    
    private void disableSaveButton(){jButton2.setEnabled(false);}
    
    //RETOURNE LA LISTE DE TOUTES LES COLONES DE LA TABLE
    private Vector<String> getCols(){
        Vector<String> res = new Vector<String>();
        for (Component cp : jPanel8.getComponents())
            if(cp instanceof JCheckBox){
                JCheckBox jcb = (JCheckBox)cp;
                res.add(jcb.getText());
            }           
        return res;
    }
    
    //RETOURNE LA LISTE DES COLONES COCHEES AVEC LEUR NOM D'ORIGINE
    private Vector<String> getSelectedCols(){
        Vector<String> res = new Vector<String>();
        for (Component cp : jPanel8.getComponents())
            if(cp instanceof JCheckBox){
                JCheckBox jcb = (JCheckBox)cp;
                if(jcb.isSelected()){
                    String textNew = jcb.getText();
                    if(modifyColumns != null)
                        for(int i=modifyColumns.size()-1;i>=0;i--)
                            if(modifyColumns.get(i).get(1).equals(textNew))
                                textNew = modifyColumns.get(i).get(0);
                    res.add(textNew);
                }
                    
            }  
                
        return res;
    }

    /**
     * Only a path of three nodes (root, database, table) is acted on. Clicking the root or a
     * database node leaves the previous table, query and controls as they were.
     */
    private void jTree1ValueChanged(TreeSelectionEvent evt)                                    
    {                                        
       if(!jTree1.isSelectionEmpty()
               && jTree1.getSelectionPath().getPathCount()==3)
       {
         
         //Mise en place de la base et de la table en cour d'utilisation
         String chemin = jTree1.getSelectionPath().toString();
         System.out.println(chemin);
        
            // The selected node's parent is a database node, so its user object is the DataBase
            // that owns the selected table.
            bdselect = (DataBase) ((DefaultMutableTreeNode)((DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent()).getParent()).getUserObject();
         
         btselect = (DataTable)((DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent()).getUserObject();
         // bdselect, btselect and requeteEnCour are set before the query runs. They keep the new
         // table even if the query below fails.
         String requete = "SELECT * FROM "+btselect.getName();
         requeteEnCour = requete;
         //Excecution requette
         try{
            Vector<Vector<Object>> dtlignes = bdselect.executeQuery(requete,"mysql", false);
            // Headers come from the table's own column list, not from the result, so their count
            // must match the columns SELECT * returns.
            Vector<String> dtcolname = btselect.getCollumsName();
            System.out.println(btselect.getCollumsType());
            DefaultTableModel dtm = new DefaultTableModel(dtlignes,dtcolname);
            jTable1.setModel(dtm);
            // A new table starts with no renames; earlier pairs belonged to the previous table's
            // columns.
            modifyColumns =null;
            //Verification si type modifiable:
             if(bdselect.getType()){
                 jTabbedPane1.setEnabled(true);
                 jButton1.setEnabled(true);
                 jButton2.setEnabled(true);
                 jTextArea1.setEnabled(true);
                 jTable1.setEnabled(true);
                 
                 //Mise en place des CheckBoxs
                  jPanel8.removeAll();
                  // Returns to the first tab ("Lignes") whenever a new table is loaded.
                  jTabbedPane1.setSelectedIndex(0);
                  for (int i=0;i<dtcolname.size();i++){
                       JCheckBox jcb = new JCheckBox(dtcolname.get(i));
                       jcb.setSelected(true);
                        jcb.addItemListener(new ItemListener() {
                                public void itemStateChanged(ItemEvent evt){
                                    jcbItemStateChanged(evt);
                                }
                            });
                      jPanel8.add(jcb);
                  }
                  
                  //Mise en place de la liste de colone pour renommer
                  jComboBox5.removeAllItems();
                  for (int i=0;i<dtcolname.size();i++)
                      jComboBox5.addItem(dtcolname.get(i));
                  
             }else{
                jTabbedPane1.setEnabled(false);
                jButton1.setEnabled(false);
                jButton2.setEnabled(false);
                jTextArea1.setEnabled(false);
             }
             
              //Mise en place des CheckBoxs
                  jPanel8.removeAll();
                  jTabbedPane1.setSelectedIndex(0);
                  for (int i=0;i<dtcolname.size();i++){
                       JCheckBox jcb = new JCheckBox(dtcolname.get(i));
                       jcb.setSelected(true);
                        jcb.addItemListener(new ItemListener() {
                                public void itemStateChanged(ItemEvent evt){
                                    jcbItemStateChanged(evt);
                                }
                            });
                      jPanel8.add(jcb);
                  }
                  
                  //Mise en place de la liste de colone pour renommer
                  jComboBox5.removeAllItems();
                  for (int i=0;i<dtcolname.size();i++)
                      jComboBox5.addItem(dtcolname.get(i));
         }catch(Exception e){System.out.println(e.getMessage());
             //L'aperçu de l'ancienne table est retiré : rien à filtrer ni à enregistrer
             jTable1.setModel(new DefaultTableModel());
             jButton1.setEnabled(false);
             disableSaveButton();
             JOptionPane.showMessageDialog(null, "Impossible d'afficher la table: "+e.getMessage(), "Erreur SQL", JOptionPane.ERROR_MESSAGE);
         }
         
       }
       
    }                                       

   
    /**
     * A new name is rejected if it equals any name now in the list, renamed names included, so
     * column headers stay unique. Empty names cannot arrive, because the button is disabled while
     * the field is empty.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        boolean existe = false;
        //Verifier si le nom de la colone est deja existant
        for (int i=0;i<jComboBox5.getItemCount() && !existe;i++)
            if(((String)jComboBox5.getItemAt(i)).equals(jTextField2.getText()))
                existe = true;
        
        if(!existe){
            if(modifyColumns==null) modifyColumns = new Vector<Vector<String>>();
            Vector<String> newCol = new Vector<String>(2);
            // The pair stores the name as currently shown, which may already be a rename, so
            // successive renames of one column chain. Example: nom_client to nom gives
            // (nom_client,nom); nom to n then gives (nom,n).
            newCol.add((String)jComboBox5.getSelectedItem());
            newCol.add(jTextField2.getText());
            modifyColumns.add(newCol);
            //modification dans les checkbox:

            for (int i=0;i<jPanel8.getComponentCount();i++){
                JCheckBox jcb = (JCheckBox)jPanel8.getComponent(i);
                if (jcb.getText().equals(newCol.get(0))){
                    jcb.setText(newCol.get(1));
                    break;
                }
            }
                  
            //Modification dans la combo box
            Vector<String> listeCols = new Vector<String>();
            // Rebuilds the list in the same order with the old name replaced. A new
            // DefaultComboBoxModel selects its first item, so the selection returns to the first
            // column.
            for(int i=0;i<jComboBox5.getItemCount();i++)
            {
                String ancien = (String)jComboBox5.getItemAt(i);
                if(ancien.equals(newCol.get(0)))
                    listeCols.add(newCol.get(1));
                else
                    listeCols.add(ancien);
            }
            jComboBox5.setModel(new DefaultComboBoxModel<String>(listeCols));
            // Refreshes the preview at once so the headers show the new name. This also re-enables
            // saving if the query succeeds.
            jButton1.doClick();
        }else
        {
            JOptionPane.showMessageDialog(null,
            "Attribut déja existant dans la table !",
            "Erreur",
            JOptionPane.ERROR_MESSAGE);
        }
        
        // Clearing the field always happens, even after a rejected name, and through the field's
        // listener it disables the rename button.
        jTextField2.setText("");
        
    }  

    /**
     * The owning window, which supplies the database collection and is passed to SaveTable as its
     * parent.
     */
    private Main jParent;
    
    /**
     * The base and table of the last selected table node; both are null until the first table
     * selection.
     */
    private DataBase bdselect = null;
    private DataTable btselect = null;
    /**
     * The query SaveTable will receive: SELECT * after a table selection, then each query that
     * jButton1ActionPerformed runs without error.
     */
    private String requeteEnCour = null;
    /**
     * Ordered pairs of [name before, name after], one per successful rename; null when the current
     * table has no renames. Both the forward mapping (headers) and the reverse mapping
     * (getSelectedCols) depend on this order.
     */
    private Vector<Vector<String>> modifyColumns = null;
    
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton5;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JCheckBox jCheckBox4;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JComboBox jComboBox5;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JTable jTable1;
    private JTextArea jTextArea1;
    private JTextField jTextField2;
    private JTree jTree1;
                   
}
