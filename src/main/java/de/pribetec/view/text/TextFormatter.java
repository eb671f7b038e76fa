/*
 * Declares one method that maps a character sequence, given its view, to another.
 */
package de.pribetec.view.text;

import android.view.View;

public interface TextFormatter {

	CharSequence format(CharSequence text, View view);

}
