/*
 * Flattens an order and its patient into one serializable row: its fields are exactly those of
 * OrderInfo together with the name, sex and birthday that PatInfo holds, with patID shared. The
 * 28-argument constructor sets all of them, and getters plus a subset of setters expose them.
 * Unlike the other beans here, equality is defined by the pair orderUUID and patID alone, and
 * hashCode is built from the same two fields. A HashSet of items therefore keeps one row per order
 * and patient pair.
 */
package com.dallatec.bean;

import com.dallatec.util.FieldFlag;

import java.io.Serializable;
import java.util.Date;

public class OrderItemInfo implements Serializable {

	private String patID;
	private String patName;
	/**
	 * patSex, patAgeUnit, patRace and examStatus start at 0 only under the no-argument
	 * constructor; the full constructor overwrites each with its argument, which may be null.
	 */
	private Integer patSex = 0;
	private Date patBirthday;
	/**
	 * orderUUID carries the FieldFlag annotation with enabled true and is one of the two fields
	 * that decide equality.
	 */
	@FieldFlag(enabled = true)
	private String orderUUID;
	private String orderID;
	private String examRoom;
	private String refPhysician;
	private String requestRoom;
	private String technician;
	private String physician;
	private Date orderDate;
	private String serverID;
	private String patBedNumber;
	private Integer patAge;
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

	public OrderItemInfo() {

	}

	public OrderItemInfo(String patID, String patName, Integer patSex, Date patBirthday, String orderUUID,
			String orderID, String examRoom, String refPhysician, String requestRoom, String technician, String physician,
			Date orderDate, Integer examStatus, String serverID, String patBedNumber, Integer patAge, Integer patAgeUnit,
			String patHeight, String patWeight, String patHeightUnit, String patWeightUnit, String patHighBloodPresure,
			String patLowBloodPresure, String patBloodPresureUnit, Integer patRace, String patPharmarcy,
			String patUserCustomLable, String patUserCustomValue) {
		this.patID = patID;
		this.patName = patName;
		this.patSex = patSex;
		this.patBirthday = patBirthday;
		this.orderUUID = orderUUID;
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

	public String getPatID() {
		return patID;
	}

	public void setPatBirthday(Date patBirthday) {
		this.patBirthday = patBirthday;
	}

	public void setPatSex(Integer patSex) {
		this.patSex = patSex;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getPatName() {
		return patName;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public void setPatAge(Integer patAge) {
		this.patAge = patAge;
	}

	/**
	 * patID takes part in equals and hashCode, so changing it while the item is in a HashSet or is
	 * a HashMap key makes later lookups miss it.
	 */
	public void setPatID(String patID) {
		this.patID = patID;
	}

	public Integer getPatSex() {
		return patSex;
	}

	public void setPatAgeUnit(Integer patAgeUnit) {
		this.patAgeUnit = patAgeUnit;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public Date getPatBirthday() {
		return patBirthday;
	}

	/**
	 * The same rule as for setPatID applies: a new orderUUID changes the hash, so do not call this
	 * on an item held in a hash-based collection.
	 */
	public void setOrderUUID(String orderUUID) {
		this.orderUUID = orderUUID;
	}

	public String getOrderUUID() {
		return orderUUID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setExamRoom(String examRoom) {
		this.examRoom = examRoom;
	}

	public String getExamRoom() {
		return examRoom;
	}

	public void setRequestRoom(String requestRoom) {
		this.requestRoom = requestRoom;
	}

	public String getRequestRoom() {
		return requestRoom;
	}

	public void setTechnician(String technician) {
		this.technician = technician;
	}

	public String getTechnician() {
		return technician;
	}

	public void setPhysician(String physician) {
		this.physician = physician;
	}

	public String getPhysician() {
		return physician;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public String getServerID() {
		return serverID;
	}

	public String getPatBedNumber() {
		return patBedNumber;
	}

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

	@Override
	public boolean equals(Object obj) {
		// Checks run cheapest first: same reference, null, exact runtime class, then orderUUID,
		// then patID. No other field takes part, so two items with orderUUID A and patID P but
		// different patName or examStatus are equal.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// getClass is used rather than instanceof, so an instance of a subclass never equals a
		// plain OrderItemInfo. This keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		OrderItemInfo other = (OrderItemInfo) obj;
		// Null-safe comparison: two null values count as equal, while null against a value is
		// unequal, and equals is never called on a null reference.
		if (orderUUID == null) {
			if (other.orderUUID != null) {
				return false;
			}
		} else if (!orderUUID.equals(other.orderUUID)) {
			return false;
		}
		// patID is compared by the same null-safe pattern only after orderUUID has matched.
		if (patID == null) {
			if (other.patID != null) {
				return false;
			}
		} else if (!patID.equals(other.patID)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields as equals with the multiplier 31, so equal items always
		// hash alike; a null field contributes 0. With both fields null, the result is 31 * (31 *
		// 1 + 0) + 0 = 961. Large values wrap around in int arithmetic without error.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((orderUUID == null) ? 0 : orderUUID.hashCode());
		result = prime * result + ((patID == null) ? 0 : patID.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The exam status appears under the key ExamStatus with a capital E, unlike the other
		// keys, which matters to anything reading this text.
		return "OrderItemInfo [patID=" + patID + ", patName=" + patName + ", patSex=" + patSex + ", patBirthday=" + patBirthday
				+ ", orderUUID=" + orderUUID + ", orderID=" + orderID + ", examRoom=" + examRoom + ", refPhysician="
				+ refPhysician + ", requestRoom=" + requestRoom + ", technician=" + technician + ", physician=" + physician + ", orderDate="
				+ orderDate + ", ExamStatus=" + examStatus + ", serverID=" + serverID + ", patBedNumber="
				+ patBedNumber + ", patAge=" + patAge + ", patAgeUnit=" + patAgeUnit + ", patHeight=" + patHeight
				+ ", patWeight=" + patWeight + ", patHeightUnit=" + patHeightUnit + ", patWeightUnit=" + patWeightUnit
				+ ", patHighBloodPresure=" + patHighBloodPresure + ", patLowBloodPresure=" + patLowBloodPresure + ", patBloodPresureUnit="
				+ patBloodPresureUnit + ", patRace=" + patRace + ", patPharmarcy=" + patPharmarcy + ", patUserCustomLable=" + patUserCustomLable + ", patUserCustomValue=" + patUserCustomValue + "]";
	}

}
