/*
 * Swing panel that copies chosen tables from an input database to an output database, both taken
 * from the main window's collection. Picking an input base rebuilds a grid of one checkbox per
 * table, and the shared counter nbCheck follows how many boxes are ticked so the copy button is
 * enabled only when at least one is. Clicking copy gathers the ticked tables, in grid order, into
 * v_Table_Choisie and opens a modal progress dialog. The dialog's constructor starts a worker
 * thread that, for each table, creates the table in the output base, adds its primary key and
 * inserts its rows, reporting on a progress bar and a text area. v_Table_Choisie must be filled
 * before the dialog is built, because the thread reads it as soon as it starts.
 */
package zenlarex;

import norvivel.DataBase;
import norvivel.DataBasesCollection;
import norvivel.DataTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class CopieBD extends javax.swing.JPanel {

    /**
     * Main window: it supplies the database collection, and its content pane is replaced when the
     * user finishes.
     */
    private Main jParent;
    /**
     * Number of ticked table checkboxes in jp_ChoixTCopy. It is reset to 0 whenever the grid is
     * rebuilt, and the copy loop trusts it to equal the real number of ticked boxes.
     */
    private int nbCheck;
    
    /**
     * Input base chosen in jcb_Entree. The worker thread reads it to query the source tables.
     */
    private DataBase db_Choisie;
    /**
     * v_Table holds the tables of db_Choisie in the same order as the checkboxes, so checkbox i
     * stands for v_Table element i. v_Table_Choisie is the ticked subset, rebuilt on each copy
     * click.
     */
    private Vector<DataTable> v_Table, v_Table_Choisie;
    // Variables declaration - do not modify
    private javax.swing.JButton jb_Copy;
    /**
     * Holds collection entries 0 to countOnlyIn()-1, the input bases.
     */
    private javax.swing.JComboBox jcb_Entree;
    /**
     * Holds collection entries countOnlyIn() to count()-1, the output bases.
     */
    private javax.swing.JComboBox jcb_Sortie;
    private javax.swing.JCheckBox jcb_selection;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JPanel jp_Choix;
    /**
     * Contains only JCheckBox components; every listener here casts its children to JCheckBox
     * without checking.
     */
    private javax.swing.JPanel jp_ChoixTCopy;
    // End of variables declaration

    public CopieBD(Main parent, boolean modal) {
        // Must run first: every statement below uses the components it creates.
        initComponents();

        this.jParent=parent;
        nbCheck=0;
        // Kept hidden while the combos and grid are filled; it is shown again at the end of the
        // constructor.
        this.setVisible(false);

        DataBasesCollection dbc_copy = jParent.getDBCollection();
       
        /* Ajout des nom de bases de données d'entrée et de sortie */
        for(int i=0;i<dbc_copy.countOnlyIn();i++)
                jcb_Entree.addItem(dbc_copy.get(i));
        // Example: with count() 5 and countOnlyIn() 2, entries 0 and 1 go to the input combo and
        // entries 2, 3 and 4 go to the output combo.
        for(int i=dbc_copy.countOnlyIn();i<dbc_copy.count();i++)
                jcb_Sortie.addItem(dbc_copy.get(i));

       // Runs on both DESELECTED and SELECTED events without checking which. A combo fires the
       // deselection of the old item before the selection of the new one, so the last rebuild uses
       // the newly chosen base.
       jcb_Entree.addItemListener(new ItemListener(){

           @Override
           public void itemStateChanged(ItemEvent ie) {
                // The old checkboxes are removed and the new ones start unticked, so the counter
                // and the button have to start from zero again.
                nbCheck=0;
                jb_Copy.setEnabled(false);
                jp_ChoixTCopy.removeAll();
                jp_ChoixTCopy.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
                
                db_Choisie=(DataBase)ie.getItem();

                v_Table=db_Choisie.getTables();
                // Near-square grid: 10 tables give row 3 and GridLayout(3,4), and because rows is
                // non-zero GridLayout works out ceil(10/3)=4 columns. With 0 tables, row is 0 and
                // GridLayout(0,1) gives a single column.
                int row=(int)Math.sqrt(v_Table.size());
                jp_ChoixTCopy.setLayout(new GridLayout(row,row+1));
                int i=0;
                for(DataTable table:v_Table){
                    jp_ChoixTCopy.add(new JCheckBox(table.getName()));
                    ((JCheckBox)jp_ChoixTCopy.getComponent(i)).addItemListener(new ItemListener(){

                        @Override
                        public void itemStateChanged(ItemEvent ie) {
                            // Each tick adds one and each untick subtracts one. Setting a box to
                            // the state it already has fires no event, so select-all cannot count
                            // a box twice.
                            if(((JCheckBox)ie.getItem()).isSelected())
                                ++nbCheck;
                            else
                                --nbCheck;

                            // The copy button is enabled only while at least one table is ticked.
                            if(nbCheck!=0)
                                jb_Copy.setEnabled(true);
                            else
                                jb_Copy.setEnabled(false);
                        }
                    });

                    i+=1;
                }
                // After components are removed or added on a shown container, validate and repaint
                // are needed for the new grid to appear.
                jp_ChoixTCopy.validate();
                jp_ChoixTCopy.repaint();
            }
        });
        
        // Stays disabled until a table checkbox is ticked.
        jb_Copy.setEnabled(false);
        jb_Copy.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                int i=0;
                // Walks the checkboxes in order and stops once nbCheck ticked boxes are found.
                // Example: boxes [off,on,off,on] with nbCheck 2 give tables 1 and 3.
                v_Table_Choisie=new Vector<DataTable>(nbCheck);
                Component[] t_comp=jp_ChoixTCopy.getComponents();
                for(int c=0;c<nbCheck;i++){
                    if(((JCheckBox)t_comp[i]).isSelected()){
                        v_Table_Choisie.add(v_Table.elementAt(i));
                        c++;
                    }
                }
                
                // The dialog is modal, so setVisible blocks here until it is closed, while the
                // thread started in its constructor runs the copy.
                DialogProgressBar dpb = new DialogProgressBar(jParent,true);
                dpb.pack();
                dpb.setVisible(true);
            }
        });

        jcb_selection.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent ie) {
                // Ticking or unticking every box fires each box's own listener, and that keeps
                // nbCheck and the copy button up to date.
                if(((JCheckBox)ie.getItem()).isSelected())
                    for(Component checkBox:jp_ChoixTCopy.getComponents())
                        ((JCheckBox)checkBox).setSelected(true);
                else{
                    jcb_selection.setSelected(false);
                    for(Component checkBox:jp_ChoixTCopy.getComponents())
                        ((JCheckBox)checkBox).setSelected(false);
                }
            }
        });
        
        // addItem already selected the first input base before the listener existed, and choosing
        // the same item again fires nothing. Clearing and then reselecting forces the listener to
        // build the first grid. setSelectedIndex(0) requires at least one input base.
        jcb_Entree.setSelectedIndex(-1);
        jcb_Entree.setSelectedIndex(0);

        this.setVisible(true);
    }
    
    /**
     * Modal dialog with a status label, a progress bar, a "Terminer" button and a text area
     * holding one status line per copied table. It builds its components, then starts the copy
     * thread.
     */
    class DialogProgressBar extends JDialog{

        JPanel jp = new JPanel();
        JButton jb = new JButton("Terminer");
        /**
         * The row count is set by the worker from the number of chosen tables.
         */
        JTextArea jta= new JTextArea("",0,1);
        JProgressBar jpb;
        JLabel jlb = new JLabel("Enregistrement en cours...");
        /**
         * Fixed 400x30 size applied to the progress bar as its minimum, maximum and preferred
         * size.
         */
        Dimension dim = new Dimension(400,30);

        public DialogProgressBar(Main parent, boolean modal) {
            super(parent, modal);

            // The window close button does nothing while copying. The worker switches it to
            // HIDE_ON_CLOSE after a failure or a complete copy.
            this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            // Enabled only when the progress bar reaches its maximum.
            jb.setEnabled(false);

            jpb = new JProgressBar();
            jp.setLayout(new BorderLayout());
            jpb.setStringPainted(true);
            jpb.setMinimumSize(dim);
            jpb.setMaximumSize(dim);
            jpb.setPreferredSize(dim);
            jp.add(jlb,BorderLayout.NORTH);
            jp.add(jpb,BorderLayout.CENTER);
            jp.add(jb,BorderLayout.SOUTH);
            this.add(jp,BorderLayout.CENTER);
            this.add(jta,BorderLayout.SOUTH);

            jb.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                        // Closing the dialog sends the main window to a new Extraction view and
                        // resizes the window to fit it.
                        DialogProgressBar.this.setVisible(false);
                        DialogProgressBar.this.dispose();
                        jParent.setContentPane(new Extraction(jParent));
                        jParent.validate();
                        jParent.pack();
                }
            });

            // Started before the caller packs and shows the dialog, so the copy runs alongside the
            // dialog's display.
            Thread t = new Thread(new Run());
            t.start();
        }

        /**
         * Sets the range that setValue positions move across.
         */
        public void setProgressBar(int min, int max){
            jpb.setMinimum(min);
            jpb.setMaximum(max);
        }

        public void setValue(int value){
            jpb.setValue(value);
        }

        /**
         * Copy worker. Tables are processed in v_Table_Choisie order, and the first exception
         * stops the whole run.
         */
        class Run implements Runnable{

            @Override
            public void run() {
                // The flags record how far the current table got; only the error report reads
                // them.
                boolean creation=false,remplisage=false,ajout_cols=false;
                // positions[i] is the text offset where the status text of table i's line begins,
                // so that text can later be replaced.
                int[] positions = new int[v_Table_Choisie.size()];
                int i=0;
                try{
                    int offset=0;
                    int nbLigMax=0;

                    jta.setRows(v_Table_Choisie.size());

                    DataBase db_Sortie= (DataBase)jcb_Sortie.getSelectedItem();
                    
                    // The progress maximum is the sum of the sizes of one "mysql" query per chosen
                    // table (flag false), run before any copy starts.
                    for(DataTable dt:v_Table_Choisie)
                        nbLigMax += db_Choisie.executeQuery("SELECT * FROM "+dt.getName(), "mysql",false).size();  
                    setProgressBar(0, nbLigMax);

                    for(DataTable dt:v_Table_Choisie){
                        // Reset for each table so that an error report describes only the table
                        // that failed.
                        creation=false; remplisage=false; //compte rendu de la table en cours seulement
                        String dt_name=dt.getName();
                        // Line i exists because the previous table's status ended with "\n". The
                        // name goes at the start of the line and the status text goes after it, at
                        // the recorded end-of-line offset.
                        jta.insert(dt_name+" : ",jta.getLineStartOffset(i));
                        positions[i]=jta.getLineEndOffset(i);
                        jta.insert("en cours d'enregistrement !", positions[i]);
                        // The result is queried for the output base's SGBD with flag true. Row 0
                        // holds column names, row 1 types and row 2 constraint strings, so nbLig
                        // includes those three rows.
                        Vector<Vector<Object>> data = db_Choisie.executeQuery("SELECT * FROM "+dt.getName(), db_Sortie.getSgbd(),true);
                        System.out.println("Table en copie = "+ dt_name);
                        int nbCol=data.get(0).size(), nbLig=data.size();
                        // Each column becomes "name type constraints". A constraint string ending
                        // in "PRIMARY KEY" is cut at its first "PRIMARY KEY", so "NOT NULL PRIMARY
                        // KEY" becomes "NOT NULL " and the keys are added all together later.
                        String statement="CREATE TABLE "+dt_name+" (";
                        for(int j=0;j<nbCol;j++){
                            if(j!=0)
                                statement+=", ";
                            statement+=data.get(0).get(j)+" "+data.get(1).get(j)+" ";
                            String constraints=(String)data.get(2).get(j);
                            if(!constraints.endsWith("PRIMARY KEY"))
                                statement+=constraints;
                            else
                                statement+=constraints.substring(0, constraints.indexOf("PRIMARY KEY"));
                        }
                        statement+=")";

                        db_Sortie.executeUpdate(statement, null);

                        /* Ajout des pkeys */
                        statement="ALTER TABLE "+dt_name+" ADD PRIMARY KEY (";
                        boolean trouve=false;
                        for(int j=0;j<nbCol;j++){
                            String constraints=(String)data.get(2).get(j);
                            if(constraints.endsWith("PRIMARY KEY")){
                                if(trouve)
                                    statement+=", ";
                                statement+=data.get(0).get(j);
                                trouve=true;
                            }
                        }
                        statement+=")";
                        // The ALTER is sent only if at least one key column was found; otherwise
                        // the statement would end with "()".
                        if(trouve){
                            db_Sortie.executeUpdate(statement, null);
                            System.out.println("PKEY AJOUTE!");
                        }       
                        
                        // Set only after both the CREATE and the key step have succeeded.
                        creation=true;

                        // One placeholder per column, e.g. 3 columns give "VALUES(?,?,?)". Each
                        // data row is passed as the parameter vector.
                        statement="INSERT INTO "+dt_name+" VALUES(";
                        for(int j=0;j<nbCol;j++){
                            if(j!=0)
                                statement+=",?";
                            else
                                statement+="?";
                        }
                        statement+=")";
                        /* Les trois premières lignes contiennent noms, types et contraintes des colonnes */
                        for(int l=3;l<nbLig;l++){
                            System.out.println("ici !!!");
                            db_Sortie.executeUpdate(statement,data.get(l));
                            // For a table of nbLig rows, the last value set is offset+nbLig-1.
                            // offset then moves forward by nbLig.
                            setValue(offset+l);
                        }
                        offset+=nbLig;
                        
                        remplisage=true;

                        // Replaces the in-progress text up to the end of line i. The trailing "\n"
                        // creates line i+1 for the next table.
                        jta.replaceRange("Enregistré !\n",positions[i],jta.getLineEndOffset(i));
                        i++;
                    }
                }catch(Exception e){
                    // Reports the creation and copy stages of the failing table, then the
                    // exception message. Tables after it are not attempted.
                    String error="Erreur lors de l'enregistrement de la sous-table:\n";
                    if(creation)
                        error+="Création de la table: REUSSITE\n";
                     else
                         error+="Création de la table: ECHEC\n";
                    if(remplisage)
                        error+="Copie des données: REUSSITE\n";
                     else
                         error+="Copie des données: ECHEC\n";
                    error+="Raison: "+e.getMessage();
                    // A null parent centers the message dialog on the screen.
                    JOptionPane.showMessageDialog(null, error, "Erreur", JOptionPane.ERROR_MESSAGE);

                    // Lets the user close the dialog after a failure. Terminer stays disabled
                    // unless the bar is full.
                    DialogProgressBar.this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                    
                    // Marks the failing table's line. The failure can happen before that line or
                    // positions[i] has been written, so any error here is ignored.
                    try{
                        jta.replaceRange("Echec d'enregistrement !\n",positions[i],jta.getLineEndOffset(i));
                    }catch(Exception ex){}

                }

                // Completion means the bar's value equals its maximum. Only then is Terminer
                // enabled and closing allowed.
                if(jpb.getValue()==jpb.getMaximum()){
                    jlb.setText("Copie Terminée !");
                    DialogProgressBar.this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                    jb.setEnabled(true);
                }
                
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jp_Choix = new javax.swing.JPanel();
        jLabel25 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jcb_Sortie = new javax.swing.JComboBox<Object>();
        jcb_Entree = new javax.swing.JComboBox<Object>();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane5 = new javax.swing.JScrollPane();
        jp_ChoixTCopy = new javax.swing.JPanel();
        jcb_selection = new javax.swing.JCheckBox();
        jb_Copy = new javax.swing.JButton();

        // Fixed preferred size for the inner panel.
        jp_Choix.setPreferredSize(new java.awt.Dimension(741, 503));

        jLabel25.setFont(new java.awt.Font("DejaVu Sans", 1, 18));
        jLabel25.setText("Copie d'une base d'entrée:");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Choix de la source et de la destination", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 16)));

        jLabel18.setText("Choix de la base d'entrée à copier : ");

        jLabel19.setText("Choix de la base de sortie : ");

        jcb_Sortie.setToolTipText("Les tables choisies seront copiées sur cette base");

        jcb_Entree.setToolTipText("Base servant de modèle de copie.");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel18)
                    .addComponent(jLabel19))
                .addGap(70, 70, 70)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jcb_Sortie, 0, 315, Short.MAX_VALUE)
                    .addComponent(jcb_Entree, 0, 315, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE, false)
                    .addComponent(jLabel18)
                    .addComponent(jcb_Entree, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jcb_Sortie, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19))
                .addContainerGap())
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Choix des tables à copier", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 16)));

        // Placeholder layout; the input listener replaces it with a grid sized to the table count.
        jp_ChoixTCopy.setLayout(new java.awt.GridLayout(1, 0));
        // The checkbox grid sits in a scroll pane, so a base with many tables can be scrolled.
        jScrollPane5.setViewportView(jp_ChoixTCopy);

        jcb_selection.setText("Selectionner tout");
        jcb_selection.setToolTipText("Selectionner toutes les tables pour les copier dans la base de sortie.");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 465, Short.MAX_VALUE)
                        .addComponent(jcb_selection)
                        .addGap(28, 28, 28))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jcb_selection)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Disabled by the constructor until a table is ticked.
        jb_Copy.setText("Copier maintenant");

        javax.swing.GroupLayout jp_ChoixLayout = new javax.swing.GroupLayout(jp_Choix);
        jp_Choix.setLayout(jp_ChoixLayout);
        jp_ChoixLayout.setHorizontalGroup(
            jp_ChoixLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jp_ChoixLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel25)
                .addContainerGap(388, Short.MAX_VALUE))
            .addGroup(jp_ChoixLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jp_ChoixLayout.createSequentialGroup()
                .addGap(184, 184, 184)
                .addComponent(jb_Copy, javax.swing.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                .addGap(149, 149, 149))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jp_ChoixLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jp_ChoixLayout.setVerticalGroup(
            jp_ChoixLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jp_ChoixLayout.createSequentialGroup()
                .addComponent(jLabel25)
                .addGap(26, 26, 26)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jb_Copy, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jp_Choix, javax.swing.GroupLayout.DEFAULT_SIZE, 672, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jp_Choix, javax.swing.GroupLayout.PREFERRED_SIZE, 457, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
