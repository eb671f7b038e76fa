package com.dallatec.ecg110.protocol.codes;

/**
 * Standard_9lead and XYZ_Frank both carry the label "Standard_12lead", so a label alone cannot
 * tell them apart from Standard_12lead.
 */
public enum LeadType {
	/**
	 * 标准12导
	 */
	Standard_12lead("Standard_12lead"),
	/**
	 * 右心前置15导
	 */
	Right_15lead("Right_15lead"),
	/**
	 * 正后壁15导
	 */
	Post_15lead("Post_15lead"),
	/**
	 * XYZ Frank 15导
	 */
	XYZ_15lead("XYZ_15lead"),
	/**
	 * Nehb 15导
	 */
	Nehb_15lead("Nehb_15lead"),
	/**
	 * 右心前置16导
	 */
	Right_16lead("Right_16lead"),
	/**
	 * 标准9导
	 */
	Standard_9lead("Standard_12lead"),
	/**
	 * xyz-frank
	 */
	XYZ_Frank("Standard_12lead"),
	/**
	 * 小儿15导
	 */
	Peds_15lead("Peds_15lead"),
	/**
	 * 标准18导
	 */
	Standard_18lead("Standard_18lead"),
	/**
	 * 其它
	 */
	Others("Others");
	private String label;
	private LeadType(String label){
		this.label = label;
	}
	public String getLabel(){return label;}
}
