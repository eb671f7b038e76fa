package com.itextpdf.text.pdf;

/** Stand-in for iText 5's PdfContentByte (AGPL, not taken): OpenPDF's com.lowagie.text.pdf.PdfContentByte. */
public class PdfContentByte extends com.lowagie.text.pdf.PdfContentByte {
	public PdfContentByte(PdfWriter writer) {
		super(writer);
	}

	public void setFontAndSize(BaseFont bf, float size) {
		setFontAndSize(bf.font, size);
	}
}
