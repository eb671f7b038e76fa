package com.itextpdf.text;

/** Stand-in for iText 5's Phrase (AGPL, not taken): OpenPDF's com.lowagie.text.Phrase. */
public class Phrase extends com.lowagie.text.Phrase {
	public Phrase(String text, Font font) {
		super(text, font);
	}
}
