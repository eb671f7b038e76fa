package com.itextpdf.text.pdf;

/**
 * Stand-in for iText 5's GrayColor (AGPL, not taken): OpenPDF's com.lowagie.text.pdf.GrayColor;
 * GRAY comes from java.awt.Color.
 */
public class GrayColor extends com.lowagie.text.pdf.GrayColor {
	public GrayColor(float gray) {
		super(gray);
	}
}
