package zenlarex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Fenêtre de progression des importations et exportations de fichiers (ACE, Tertius, DBM).
 * Non modale : le thread de travail continue pendant qu'elle est affichée.
 */
public class FileProgressBar extends JDialog {

    private JProgressBar jpb;
    private JTextArea jta;
    private JButton jb_terminer;

    /**
     * @param parent Frame principale
     * @param title Titre de la fenêtre
     * @param max Nombre d'étapes de la barre de progression
     */
    public FileProgressBar(Main parent, String title, int max) {
        super(parent, title, false);

        jpb = new JProgressBar(0, max);
        jpb.setStringPainted(true);
        jpb.setPreferredSize(new Dimension(400, 30));

        jta = new JTextArea(10, 40);
        jta.setEditable(false);

        jb_terminer = new JButton("Terminer");
        jb_terminer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });

        add(jpb, BorderLayout.NORTH);
        add(new JScrollPane(jta), BorderLayout.CENTER);
        add(jb_terminer, BorderLayout.SOUTH);

        setQuitable(false);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Autorise ou non la fermeture de la fenêtre (bouton Terminer et croix)
     */
    public void setQuitable(boolean quitable) {
        jb_terminer.setEnabled(quitable);
        setDefaultCloseOperation(quitable ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Ajoute une ligne au compte rendu
     */
    public void setText(String text) {
        jta.append(text + "\n");
    }

    public void inc() {
        jpb.setValue(jpb.getValue() + 1);
    }

    public void setValue(int value) {
        jpb.setValue(value);
    }
}
