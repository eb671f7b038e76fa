package com.itextpdf.text;

/** Stand-in for iText 5's Rectangle (AGPL, not taken): OpenPDF's com.lowagie.text.Rectangle. */
public class Rectangle extends com.lowagie.text.Rectangle {
	public Rectangle(float llx, float lly, float urx, float ury) {
		super(llx, lly, urx, ury);
	}
}
