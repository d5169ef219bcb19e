package ixladex;

import zenlarex.ConnexionBases;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Permet de détecter les changements sur les zone de textes de la classe ConnexionBases
 * et de changer l'état des boutons conrespondant.
 */
public class DocumentBDConnect implements DocumentListener {
	private ConnexionBases jp_parent;
	
	public DocumentBDConnect(ConnexionBases jp) {
		jp_parent = jp;
	}
	
	public void changedUpdate(DocumentEvent e) {}
	
	public void insertUpdate(DocumentEvent e) {
		jp_parent.setButtonStatus();
    }

    public void removeUpdate(DocumentEvent e) {
    	jp_parent.setButtonStatus();
    }
}
