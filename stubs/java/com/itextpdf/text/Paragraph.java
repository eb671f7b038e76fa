package com.itextpdf.text;

/** Stand-in for iText 5's Paragraph (AGPL, not taken): OpenPDF's com.lowagie.text.Paragraph. */
public class Paragraph extends com.lowagie.text.Paragraph {
	public Paragraph(String text, Font font) {
		super(text, font);
	}
}
