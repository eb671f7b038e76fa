/*
 * Adds a switch so a formatter can be turned on or off.
 */
package de.pribetec.view.text;

public interface ToggleableTextFormatter extends TextFormatter {

	void setEnabled(boolean value);

}
