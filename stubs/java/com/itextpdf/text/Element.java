package com.itextpdf.text;

/** Stand-in for iText 5's Element constants (AGPL, not taken): OpenPDF's com.lowagie.text.Element. */
public interface Element extends com.lowagie.text.Element {
}
