/*
 * Describes the acquiring device as a serializable set of strings: its IP address, model, serial
 * number, sample board, software and front-board versions, and a version string. Every field
 * starts non-null: most as empty strings, the model from a DeviceModel constant, the sample board
 * from a ReportType constant, and the version as "1.6". Setters replace these without checks, so a
 * caller can still store null, which toString would then print as "null".
 */
package com.dallatec.ecg110.protocol;

import com.dallatec.ecg110.protocol.codes.DeviceModel;
import com.dallatec.ecg110.protocol.codes.ReportType;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	/**
	 * Fixed stream identifier; changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -4343828332053313336L;
	// 客户端ip地址
	private String AcquiringDeviceIPAddress = "";
	// 机型
	private String AcquiringDeviceModel = DeviceModel.D_SE_601.getModel();
	// 序列号
	private String AcquiringDeviceID = "";
	// 通道数
	private String AcquiringDeviceSampleBoard = ReportType.DX12.getValue();
	// 软件版本号
	private String SoftwareInformation = "";
	// 下位机版本
	private String FrontBoardInformation = "";

	/**
	 * A literal default, unlike the enum-based defaults above, kept until setEDAN_SEMIPVersion
	 * replaces it.
	 */
	private String EDAN_SEMIPVersion = "1.6";

	/**
	 * Only reports the constant; Java serialization reads the field directly and does not call
	 * this method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAcquiringDeviceID() {
		return AcquiringDeviceID;
	}

	public String getAcquiringDeviceIPAddress() {
		return AcquiringDeviceIPAddress;
	}

	public String getAcquiringDeviceModel() {
		return AcquiringDeviceModel;
	}

	public String getAcquiringDeviceSampleBoard() {
		return AcquiringDeviceSampleBoard;
	}

	public String getEDAN_SEMIPVersion() {
		return EDAN_SEMIPVersion;
	}

	public String getFrontBoardInformation() {
		return FrontBoardInformation;
	}

	public String getSoftwareInformation() {
		return SoftwareInformation;
	}

	public void setAcquiringDeviceID(String acquiringDeviceID) {
		AcquiringDeviceID = acquiringDeviceID;
	}

	public void setAcquiringDeviceIPAddress(String acquiringDeviceIPAddress) {
		AcquiringDeviceIPAddress = acquiringDeviceIPAddress;
	}

	public void setAcquiringDeviceModel(String acquiringDeviceModel) {
		AcquiringDeviceModel = acquiringDeviceModel;
	}

	public void setAcquiringDeviceSampleBoard(String acquiringDeviceSampleBoard) {
		AcquiringDeviceSampleBoard = acquiringDeviceSampleBoard;
	}

	public void setEDAN_SEMIPVersion(String eDAN_SEMIPVersion) {
		EDAN_SEMIPVersion = eDAN_SEMIPVersion;
	}

	public void setFrontBoardInformation(String frontBoardInformation) {
		FrontBoardInformation = frontBoardInformation;
	}

	public void setSoftwareInformation(String softwareInformation) {
		SoftwareInformation = softwareInformation;
	}

	@Override
	public String toString() {
		return "DeviceInfo [AcquiringDeviceIPAddress="
				+ AcquiringDeviceIPAddress + ", AcquiringDeviceModel="
				+ AcquiringDeviceModel + ", AcquiringDeviceID="
				+ AcquiringDeviceID + ", AcquiringDeviceSampleBoard="
				+ AcquiringDeviceSampleBoard + ", SoftwareInformation="
				+ SoftwareInformation + ", FrontBoardInformation="
				+ FrontBoardInformation + ", EDAN_SEMIPVersion="
				+ EDAN_SEMIPVersion + "]";
	}

}
