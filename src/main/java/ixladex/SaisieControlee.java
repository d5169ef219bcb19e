package ixladex;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document des zones de texte qui recoivent un nouveau nom (base, table, colonne).
 * Seuls les caractères permis dans un nom SQL sont acceptés : lettres, chiffres, '_' et '$'.
 * Une insertion qui contient un autre caractère est refusée.
 */
public class SaisieControlee extends PlainDocument {

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if ( str == null ) return ;

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ( !Character.isLetterOrDigit(c) && c != '_' && c != '$' ) return ;
		}

		super.insertString(offs, str, a);
	}
}
