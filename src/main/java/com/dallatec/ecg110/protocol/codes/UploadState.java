/*
 * Upload states (not uploaded, failed, uploaded), each carrying a label equal to its constant
 * name.
 */
package com.dallatec.ecg110.protocol.codes;

/**
 * 上传状态
 */
public enum UploadState {
	/**
	 * 未上传
	 */
	UNUPLOADED("UNUPLOADED"),
	/**
	 * 上传失败
	 */
	UPLOADED_FAIL("UPLOADED_FAIL"),
	/**
	 * 已上传
	 */
	UPLOADED("UPLOADED");
	private String label;
	private UploadState(String label){
		this.label = label;
	}
	public String getLabel(){return label;}
}
