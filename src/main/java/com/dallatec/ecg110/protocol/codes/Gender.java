package com.dallatec.ecg110.protocol.codes;

/**
 * Ordinals are stored as the gender index (M 0, F 1, O 2; U is read as 2); the name is the stored
 * code and the label.
 */
public enum Gender {
	M, F, O, U;

	public String getValue() {
		return name();
	}

	public String getLabel() {
		return name();
	}
}
