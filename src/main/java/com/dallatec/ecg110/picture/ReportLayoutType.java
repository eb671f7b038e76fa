/*
 * Enumerates report layouts by column count, row count and optional rhythm lead entries; each
 * layout's row count is 12 plus the length of its rhythm array.
 */
package com.dallatec.ecg110.picture;

public enum ReportLayoutType {
	
	REPORT_UI12X1(12, 12, null),
	REPORT_UI6X2(6, 12, null),
	REPORT_UI6X2_1(6, 13, new int[]{1}),
	REPORT_UI3X4(3, 12, null),
	REPORT_UI3X4_1(3, 13, new int[]{1}),
	REPORT_UI3X4_2(3, 14, new int[]{1,6}),
	REPORT_UI3X4_3(3, 15, new int[]{1,6,10});
	
	
	private int columns = 0;
	private int rows = 0;
	/**
	 * Null when a layout has no rhythm rows.
	 */
	private int[] rhythmLeads;
	
	ReportLayoutType(int columns, int rows, int[] rhythmLeads) {
		this.columns = columns;
		this.rows = rows;
		this.rhythmLeads = rhythmLeads;
	}
	
	public int getColumns(){
		return columns;
	}
	
	public int getRows(){
		return rows;
	}
	
	
	public int[] getRhythmLeads(){
		return rhythmLeads;
	}
}
