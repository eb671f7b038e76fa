package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

/** Stand-in for iText 5's ColumnText (AGPL, not taken): OpenPDF's com.lowagie.text.pdf.ColumnText. */
public class ColumnText extends com.lowagie.text.pdf.ColumnText {
	public ColumnText(PdfContentByte canvas) {
		super(canvas);
	}

	@Override
	public int go() throws DocumentException {
		try {
			return super.go();
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
	}
}
