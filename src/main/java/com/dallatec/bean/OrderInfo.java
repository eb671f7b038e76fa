/*
 * Carries one exam order as a serializable bean: order and patient identifiers, requesting and
 * performing staff and rooms, the order date, a server identifier, an exam status code and the
 * same patient measurement fields an exam record keeps. The 25-argument constructor sets every
 * field, while getters and setters cover only subsets; for example, refPhysician has a getter but
 * no setter, and requestRoom has both. equals and hashCode are not overridden, so two orders are
 * equal only when they are the same object.
 */
package com.dallatec.bean;

import com.dallatec.util.FieldFlag;

import java.io.Serializable;
import java.util.Date;

public class OrderInfo implements Serializable{

	/**
	 * orderUUID is the only field of this class annotated FieldFlag with enabled true; it has a
	 * public setter, so it can be replaced after construction.
	 */
	@FieldFlag(enabled = true)
	private String orderUUID;

	private String patID;
	private String orderID;

	private String examRoom;
	private String refPhysician;
	private String requestRoom;
	private String technician;
	private String physician;
	private Date orderDate;
	/**
	 * serverID is one of the few fields with a setter, so it can be assigned after an order is
	 * built, unlike technician or physician, which only the full constructor sets.
	 */
	private String serverID;
	private String patBedNumber;
	private Integer patAge;
	/**
	 * patAgeUnit, patRace and examStatus default to 0 only under the no-argument constructor; the
	 * full constructor overwrites all three with its arguments, null included.
	 */
	private Integer patAgeUnit = 0;
	private String patHeight;
	private String patWeight;
	private String patHeightUnit;
	private String patWeightUnit;
	private String patHighBloodPresure;
	private String patLowBloodPresure;
	private String patBloodPresureUnit;
	private Integer patRace = 0;
	private String patPharmarcy;
	private String patUserCustomLable;
	private String patUserCustomValue;
	private Integer examStatus = 0;

	public OrderInfo(){
	}

	/**
	 * Each argument goes to the field of the same name, but parameter order differs from field
	 * order; for example, examStatus comes tenth, right after orderDate. With this many adjacent
	 * String parameters, a swapped argument still compiles.
	 */
	public OrderInfo(String orderUUID, String patID, String orderID, String examRoom,
			String refPhysician, String requestRoom, String technician, String physician, Date orderDate, Integer examStatus,
			String serverID, String patBedNumber, Integer patAge, Integer patAgeUnit, String patHeight,
			String patWeight, String patHeightUnit, String patWeightUnit, String patHighBloodPresure, String patLowBloodPresure, String patBloodPresureUnit,
			Integer patRace, String patPharmarcy, String patUserCustomLable, String patUserCustomValue) {
		this.orderUUID = orderUUID;
		this.patID = patID;
		this.orderID = orderID;
		this.examRoom = examRoom;
		this.refPhysician = refPhysician;
		this.requestRoom = requestRoom;
		this.technician = technician;
		this.physician = physician;
		this.orderDate = orderDate;
		this.examStatus = examStatus;
		this.serverID = serverID;
		this.patBedNumber = patBedNumber;
		this.patAge = patAge;
		this.patAgeUnit = patAgeUnit;
		this.patHeight = patHeight;
		this.patWeight = patWeight;
		this.patHeightUnit = patHeightUnit;
		this.patWeightUnit = patWeightUnit;
		this.patHighBloodPresure = patHighBloodPresure;
		this.patLowBloodPresure = patLowBloodPresure;
		this.patBloodPresureUnit = patBloodPresureUnit;
		this.patRace = patRace;
		this.patPharmarcy = patPharmarcy;
		this.patUserCustomLable = patUserCustomLable;
		this.patUserCustomValue = patUserCustomValue;
	}
	

	public String getOrderUUID() {
		return orderUUID;
	}

	public void setPatAge(Integer patAge) {
		this.patAge = patAge;
	}

	public void setOrderUUID(String orderUUID) {
		this.orderUUID = orderUUID;
	}

	/**
	 * Stores the given Date object itself, so later changes the caller makes to that Date show up
	 * in this order.
	 */
	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public String getPatID() {
		return patID;
	}

	public void setPatAgeUnit(Integer patAgeUnit) {
		this.patAgeUnit = patAgeUnit;
	}

	public void setPatID(String patID) {
		this.patID = patID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExamRoom() {
		return examRoom;
	}

	public void setExamRoom(String examRoom) {
		this.examRoom = examRoom;
	}

	public String getRefPhysician() {
		return refPhysician;
	}

	public void setRequestRoom(String requestRoom) {
		this.requestRoom = requestRoom;
	}

	public String getRequestRoom() {
		return requestRoom;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getTechnician() {
		return technician;
	}

	public String getPhysician() {
		return physician;
	}

	/**
	 * Returns the stored Date object itself; a caller that mutates it changes this order's date.
	 */
	public Date getOrderDate() {
		return orderDate;
	}

	public Integer getExamStatus() {
		return examStatus;
	}

	public String getServerID() {
		return serverID;
	}

	public String getPatBedNumber() {
		return patBedNumber;
	}

	/**
	 * patAge is an Integer and is null after the no-argument constructor unless set, so unboxing
	 * the result to int would throw a NullPointerException.
	 */
	public Integer getPatAge() {
		return patAge;
	}

	public Integer getPatAgeUnit() {
		return patAgeUnit;
	}

	public String getPatHeight() {
		return patHeight;
	}

	public String getPatWeight() {
		return patWeight;
	}

	public String getPatHeightUnit() {
		return patHeightUnit;
	}

	public String getPatWeightUnit() {
		return patWeightUnit;
	}

	public String getPatHighBloodPresure() {
		return patHighBloodPresure;
	}

	public String getPatLowBloodPresure() {
		return patLowBloodPresure;
	}

	@Override
	public String toString() {
		// Concatenates all 25 fields; null values appear as the text null.
		return "OrderInfo [orderUUID=" + orderUUID + ", patID=" + patID + ", orderID=" + orderID + ", examRoom="
				+ examRoom + ", refPhysician=" + refPhysician + ", requestRoom=" + requestRoom + ", technician="
				+ technician + ", physician=" + physician + ", orderDate=" + orderDate + ", examStatus=" + examStatus
				+ ", serverID=" + serverID + ", patBedNumber=" + patBedNumber + ", patAge=" + patAge + ", patAgeUnit="
				+ patAgeUnit + ", patHeight=" + patHeight + ", patWeight=" + patWeight + ", patHeightUnit="
				+ patHeightUnit + ", patWeightUnit=" + patWeightUnit + ", patHighBloodPresure=" + patHighBloodPresure
				+ ", patLowBloodPresure=" + patLowBloodPresure + ", patBloodPresureUnit=" + patBloodPresureUnit + ", patRace="
				+ patRace + ", patPharmarcy=" + patPharmarcy + ", patUserCustomLable=" + patUserCustomLable + ", patUserCustomValue=" + patUserCustomValue + "]";
	}

	public String getPatBloodPresureUnit() {
		return patBloodPresureUnit;
	}

	public Integer getPatRace() {
		return patRace;
	}

	public String getPatPharmarcy() {
		return patPharmarcy;
	}

	public String getPatUserCustomLable() {
		return patUserCustomLable;
	}

	public String getPatUserCustomValue() {
		return patUserCustomValue;
	}

}
