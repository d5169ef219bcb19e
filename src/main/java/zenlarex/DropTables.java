/*
 * Provides a panel, placed as the main window's content pane, for dropping one or more tables from
 * a chosen database. The constructor lists the open databases from the parent's collection in a
 * combo box. Pressing the base's Valider button loads that database's tables into a list.
 * Selection changes in the list keep the "Supprimer tout" check box and the delete button in step.
 * Deleting sends a single DROP TABLE naming every selected table, then redirect replaces this
 * panel with another screen chosen from the open-base counts taken at construction.
 */
package zenlarex;

import norvivel.DataBase;
import norvivel.DataBasesCollection;
import norvivel.DataTable;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Never closes itself: both the delete and cancel paths end in redirect, which swaps the parent's
 * content pane.
 */
public class DropTables extends JPanel {
    public DropTables(Main jf) {
        initComponents();
        jParent = jf;
        // Stays null until the base's Valider button is pressed; the delete button stays disabled
        // until then, because the table list is disabled and only jb_baseActionPerformed first
        // enables it.
        dbselect = null; //Aucune base n'est selectionnée
        DataBasesCollection bdc = jParent.getDBCollection();
        // The two counts are snapshotted here and reused later by redirect, so bases opened or
        // closed while this panel is shown do not change where redirect goes.
        this.nbBaseOpenIn = bdc.countOnlyIn();
        this.nbBaseOpenOut = bdc.countOnlyOut();
        // Takes entries 0 to countOnlyIn()+countOnlyOut()-1 of the collection by index; with 2
        // "in" and 1 "out" bases, indices 0, 1 and 2 are added.
        for (int i = 0; i < (nbBaseOpenIn + nbBaseOpenOut); i++) {
            jcb_base.addItem(bdc.get(i)); // Ajouter toutes les bases disponibles pour le rendu.
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jl_base = new JLabel();
        jcb_base = new JComboBox<>();
        jb_base = new JButton();
        jPanel2 = new JPanel();
        jl_table = new JLabel();
        jScrollPane1 = new JScrollPane();
        jli_table = new JList<>();
        jc_allselect = new JCheckBox();
        jb_valid = new JButton();
        jb_cancel = new JButton();

        // Style 1 is Font.BOLD, at 18 points, for the panel heading.
        jLabel1.setFont(new Font("DejaVu Sans", 1, 18)); // NOI18N
        jLabel1.setText("Supprimer une ou plusieurs tables : ");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jl_base.setText("Choisir la base de données : ");


        jb_base.setText("Valider");
        jb_base.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jb_baseActionPerformed(evt);
            }
        });

        // Top section: label, combo box (149 pixels) and Valider button (102 pixels) on one row,
        // with the trailing gap absorbing extra width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jl_base)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jcb_base, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jb_base, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(77, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jl_base)
                                        .addComponent(jcb_base, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jb_base))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jl_table.setText("Choisir la ou les table(s) à supprimer :");
        // The table label, list and check box start disabled and are enabled only after a database
        // has been chosen.
        jl_table.setEnabled(false);

        jli_table.setToolTipText("La selection multiple est autorisé avec CTRL.");
        jli_table.setEnabled(false);
        // Every selection change, whether by mouse or by the check box handler, goes through
        // jli_tableValueChanged.
        jli_table.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jli_tableValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jli_table);

        jc_allselect.setText("Supprimer tout");
        jc_allselect.setToolTipText("Selectionner toutes les tables de la base");
        jc_allselect.setEnabled(false);
        // Bound to actionPerformed, so only a user click runs it; setSelected calls made from
        // jli_tableValueChanged do not fire action events and cannot loop back here.
        jc_allselect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jc_allselectActionPerformed(evt);
            }
        });

        // Second section: label and check box on one row, with the scrolling list (default 517 by
        // 145 pixels) filling the space below.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(jl_table)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 162, Short.MAX_VALUE)
                                                .addComponent(jc_allselect)))
                                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jl_table)
                                        .addComponent(jc_allselect))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jb_valid.setText("Supprimer la sélection");
        // Disabled until at least one table can be selected.
        jb_valid.setEnabled(false);
        jb_valid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jb_validActionPerformed(evt);
            }
        });

        jb_cancel.setText("Annuler");
        jb_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jb_cancelActionPerformed(evt);
            }
        });

        // Outer section stacks the heading, both bordered sections and the right-aligned button
        // row; the middle section takes any extra height.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel1, GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(jb_valid)
                                                .addGap(3, 3, 3)
                                                .addComponent(jb_cancel, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jb_valid)
                                        .addComponent(jb_cancel))
                                .addContainerGap())
        );

        // The panel itself only wraps that outer section with container margins.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }

    /**
     * Joins the selected tables into one statement and one message. For tables A, B and C it
     * builds "DROP TABLE A, B, C" and "A, B, C"; a comma goes before every name except the first.
     */
    private void jb_validActionPerformed(ActionEvent evt) {
        // getSelectedValues returns the selected items in increasing index order, so names appear
        // in list order.
        Object[] dtselect = jli_table.getSelectedValues();
        String tablesDelete = "";
        String requete = "DROP TABLE ";
        for (int i = 0; i < dtselect.length; i++) {
            if (i != 0) {
                requete += ", ";
                tablesDelete += ", ";
            }
            // The cast holds because jb_baseActionPerformed fills the model only with DataTable
            // objects.
            DataTable dt = (DataTable) dtselect[i];
            requete += dt.getName();
            tablesDelete += dt.getName();
        }

        try {
            // One executeUpdate drops the whole selection, so all selected tables go through a
            // single statement.
            dbselect.executeUpdate(requete, null);
            JOptionPane.showMessageDialog(null, "Tables supprimées: " + tablesDelete, "Suppression réussie", JOptionPane.INFORMATION_MESSAGE);
            redirect();
        } catch (Exception e) {
            // On failure the panel is left first, and the error dialog is shown afterwards over
            // the new screen; on success the order is reversed.
            redirect();
            JOptionPane.showMessageDialog(null, "Impossible de supprimer les tables sélectionnées: " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);

        }

    }

    /**
     * Loads the chosen base's tables into a fresh model, which replaces the previous base's list.
     * Both action controls are disabled first and re-enabled only if the base has at least one
     * table.
     */
    private void jb_baseActionPerformed(ActionEvent evt) {
        dbselect = (DataBase) jcb_base.getSelectedItem();
        jl_table.setEnabled(true);
        jli_table.setEnabled(true);
        jb_valid.setEnabled(false);
        jc_allselect.setEnabled(false);

        Vector<DataTable> tables = dbselect.getTables();

        jli_table.removeAll();

        DefaultListModel dlm = new DefaultListModel<>();
        for (int i = 0; i < tables.size(); i++) {
            // Guard so the enabling runs once; a base with zero tables never enters the loop and
            // leaves both controls disabled.
            if (i == 0) { /* Evite de faire la meme action a chaque passage */
                jb_valid.setEnabled(true);
                jc_allselect.setEnabled(true);
            }

            dlm.add(i, tables.get(i));
        }
        // Setting a new model also clears the previous selection.
        jli_table.setModel(dlm);

    }

    /**
     * Cancel performs no database work and simply returns to the screen chosen by redirect.
     */
    private void jb_cancelActionPerformed(ActionEvent evt) {
        redirect();
    }

    private void jc_allselectActionPerformed(ActionEvent evt) {
        if (jc_allselect.isSelected()) {
            // Selects indices 0 to size-1; the check box is enabled only when the list has at
            // least one table, so the upper bound is not negative here.
            jli_table.setSelectionInterval(0, jli_table.getModel().getSize() - 1);
        } else { /* Décocher toutes les cases */
            // Clearing goes through the selection model, so jli_tableValueChanged then unchecks
            // the box and disables the delete button.
            jli_table.removeSelectionInterval(0, jli_table.getModel().getSize() - 1);
        }
    }

    /**
     * Recomputes both controls from the current selection. With three tables, selecting all three
     * checks the box; deselecting one unchecks it while the button stays enabled.
     */
    private void jli_tableValueChanged(ListSelectionEvent evt) {
        if (isAllSelected()) {
            // An empty model also counts as all selected, since 0 equals 0.
            jc_allselect.setSelected(true);
        } else {
            jc_allselect.setSelected(false);
        }
        if (isOneSelected()) {
            jb_valid.setEnabled(true);
        } else {
            jb_valid.setEnabled(false);
        }
    }

    /**
     * True as soon as one table is selected; drives the delete button.
     */
    public boolean isOneSelected() {
        return jli_table.getSelectedValues().length > 0;
    }

    /**
     * Compares the model size with the selection count, which is correct because the list holds no
     * duplicates of an index.
     */
    private boolean isAllSelected() {
        return jli_table.getModel().getSize() == jli_table.getSelectedValues().length;
    }

    // Variables declaration
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JButton jb_base;
    private JButton jb_cancel;
    private JButton jb_valid;
    private JCheckBox jc_allselect;
    private JComboBox jcb_base;
    private JLabel jl_base;
    private JLabel jl_table;
    private JList jli_table;
    // End of variables declaration

    private Main jParent;
    /**
     * Database whose tables are listed and against which the DROP statement runs.
     */
    private DataBase dbselect;
    /**
     * Counts of "in" and "out" open bases captured in the constructor; they bound the combo box
     * fill and choose redirect's target.
     */
    private int nbBaseOpenIn;
    private int nbBaseOpenOut;

    /**
     * Retour à l'ancienne fenêtre.
     */
    public void redirect() {
        // Both counts positive leads to the Extraction screen; any other combination, including
        // zero of either kind, goes back to ConnexionBases. Either way the parent is revalidated
        // and repacked to fit the new content.
        if (this.nbBaseOpenIn > 0 && this.nbBaseOpenOut > 0) {
            jParent.setContentPane(new Extraction(this.jParent));
            jParent.validate();
            jParent.pack();
        } else {
            jParent.setContentPane(new ConnexionBases(this.jParent));
            jParent.validate();
            jParent.pack();
        }
    }
}
