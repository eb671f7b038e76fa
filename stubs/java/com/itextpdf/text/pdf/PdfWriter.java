package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.lowagie.text.pdf.PdfDocument;

import java.io.OutputStream;

/**
 * Stand-in for iText 5's PdfWriter (AGPL, not taken): OpenPDF's com.lowagie.text.pdf.PdfWriter,
 * set up as OpenPDF's getInstance does, with a direct content of this package's PdfContentByte.
 */
public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
	private PdfWriter(PdfDocument pdf, OutputStream os) {
		super(pdf, os);
		directContent = new PdfContentByte(this);
	}

	public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
		PdfDocument pdf = new PdfDocument();
		pdf.setTextRenderingOptions(document.getTextRenderingOptions());
		document.addDocListener(pdf);
		PdfWriter writer = new PdfWriter(pdf, os);
		try {
			pdf.addWriter(writer);
		} catch (com.lowagie.text.DocumentException e) {
			throw new DocumentException(e);
		}
		return writer;
	}

	@Override
	public PdfContentByte getDirectContent() {
		return (PdfContentByte) directContent;
	}
}
