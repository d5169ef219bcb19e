/*
 * Lets the user pick a previously used server to prefill connection fields: the list is filled
 * from parent.getServeurs with "mysql" when tabIndex is 0 and "postgresql" for any other index.
 * The caller shows the dialog, then reads getReturnStatus and getSelectedServer. Every exit
 * (window close, OK, Cancel) goes through doClose, the only place returnStatus changes, so it
 * stays RET_CANCEL unless OK closed the dialog.
 */
package zenlarex;

import norvivel.DataServer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Historique des connexions : liste des serveurs des bases ouvertes du type de l'onglet courant
 * (0 = MySQL, 1 = PostgreSQL). Le serveur choisi sert à préremplir les champs de connexion.
 */
public class History extends javax.swing.JDialog {

    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;
    private int returnStatus = RET_CANCEL;

    public History(Main parent, boolean modal, int tabIndex) {
        super(parent, modal);
        initComponents();

        jl_serveurs.setListData(parent.getServeurs(tabIndex == 0 ? "mysql" : "postgresql"));
        // Preselects the first server so OK works at once; with an empty list nothing is selected.
        jl_serveurs.setSelectedIndex(0);
        pack();
        setLocationRelativeTo(parent);
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Returns null when nothing is selected, for example with an empty list.
     */
    public DataServer getSelectedServer() {
        return jl_serveurs.getSelectedValue();
    }

    private void initComponents() {

        jl_titre = new JLabel("Choisir un serveur déjà utilisé :");
        jl_serveurs = new JList<>();
        jb_ok = new JButton("OK");
        jb_ccl = new JButton("Annuler");

        setTitle("Historique des connexions");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                doClose(RET_CANCEL);
            }
        });

        jb_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // OK is ignored without a selection, so RET_OK means a server was selected when
                // the dialog closed.
                if (jl_serveurs.getSelectedValue() != null) doClose(RET_OK);
            }
        });

        jb_ccl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doClose(RET_CANCEL);
            }
        });

        JPanel jp_boutons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jp_boutons.add(jb_ok);
        jp_boutons.add(jb_ccl);

        getContentPane().add(jl_titre, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jl_serveurs), BorderLayout.CENTER);
        getContentPane().add(jp_boutons, BorderLayout.SOUTH);
    }

    /**
     * The status is stored before hiding, so a caller reading it after the dialog closes sees the
     * final value.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private JButton jb_ccl;
    private JButton jb_ok;
    private JLabel jl_titre;
    private JList<DataServer> jl_serveurs;
}
