package com.itextpdf.text;

/** Stand-in for iText 5's DocumentException (AGPL, not taken): wraps OpenPDF's DocumentException. */
public class DocumentException extends com.lowagie.text.DocumentException {
	public DocumentException(Exception cause) {
		super(cause);
	}
}
