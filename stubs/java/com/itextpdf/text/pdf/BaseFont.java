/*
 * Unlike iText 5's abstract BaseFont, this stub offers only createFont, two constants and the
 * wrapped OpenPDF font.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

/** Stand-in for iText 5's BaseFont (AGPL, not taken): holds an OpenPDF com.lowagie.text.pdf.BaseFont. */
public class BaseFont {
	public static final String IDENTITY_H = com.lowagie.text.pdf.BaseFont.IDENTITY_H;
	public static final boolean NOT_EMBEDDED = com.lowagie.text.pdf.BaseFont.NOT_EMBEDDED;
	public final com.lowagie.text.pdf.BaseFont font;

	private BaseFont(com.lowagie.text.pdf.BaseFont font) {
		this.font = font;
	}

	public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
		try {
			return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
