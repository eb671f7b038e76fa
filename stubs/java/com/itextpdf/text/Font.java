package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

/** Stand-in for iText 5's Font (AGPL, not taken): OpenPDF's com.lowagie.text.Font. */
public class Font extends com.lowagie.text.Font {
	public Font() {
	}

	public Font(BaseFont bf, float size) {
		super(bf.font, size);
	}

	public Font(BaseFont bf, float size, int style) {
		super(bf.font, size, style);
	}
}
