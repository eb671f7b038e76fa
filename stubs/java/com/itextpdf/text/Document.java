package com.itextpdf.text;

/** Stand-in for iText 5's Document (AGPL, not taken): OpenPDF's com.lowagie.text.Document. */
public class Document extends com.lowagie.text.Document {
	public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
	}
}
