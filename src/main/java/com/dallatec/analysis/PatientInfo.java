/*
 * Holds a patient's name parts, id, gender code and birth date as they move between the ECG record
 * and forms. Names travel as one comma-joined string: setNames splits it with firstPart and
 * secondPart, and getFullName rebuilds it with joinPair. Text taken from fixed-size byte fields is
 * cut at the first NUL by trimAtNul.
 */
package com.dallatec.analysis;

import com.dallatec.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class PatientInfo {

	private String firstName = "";
	private String lastName = "";
	private String patientId = "";
	/**
	 * The gender defaults to code 0x02 until setGender runs.
	 */
	private int gender = 0X02;
	private Date birthDate = null;

	/*
	 * 按逗号拆分姓名，取第一部分
	 */
	public static String firstPart(final String names)
	{
		// split drops trailing empty parts, so "A,B" gives "A" and "A" gives "A", while "," gives
		// an empty array, and the input is then returned unchanged.
		final String[] patiName = names.split(",");
		if (patiName.length > 0)
		{
			return patiName[0];
		} 
		else
		{
			return new String(names);
		}
	}
	
	public static String secondPart(final String names)
	{
		final String[] patiName = names.split(",");
		if (patiName.length > 1)
		{
			return patiName[1];
		} 
		else
		{
			return "";
		}
	}
	
	public static String trimAtNul(String name)
	{
		if(!StringUtils.isBlank(name))
		{
			// Example: "AB" followed by NUL padding becomes "AB"; a blank string is returned
			// unchanged.
			for(int curPos = 0;curPos<name.length();curPos++)
			{
				if(name.charAt(curPos)== (char)0)
				{
					name = name.substring(0, curPos);
					break;
				}
			}
		}
		return name;
	}
	
	public static String joinPair(final String v1, final String v2)
	{
		String ret = "";
		if (!StringUtils.isBlank(v1) && !StringUtils.isBlank(v2))
		{
			ret = v1 + "," + v2;
		} else if (!StringUtils.isBlank(v1) && StringUtils.isBlank(v2))
		{
			ret = v1;
		} else if (StringUtils.isBlank(v1) && !StringUtils.isBlank(v2))
		{
			// A blank first part keeps its comma, so setNames puts v2 back into lastName: "" and
			// "B" give ",B".
			ret = "," + v2;
		} else
		{
			ret = "";
		}
		return ret;
	}

	/**
	 * 获取姓
	 */
	public String getFirstName() {
		return firstName;
	}

	public void setGender(final int gender) {
		this.gender = gender;

	}

	public void setBirthDate(final int iYear, final int iMon, final int iDate)
	{
		if (birthDate == null) 
		{
			birthDate =  new Date();
		}
		// All-zero parts mean no birth date. Otherwise iMon is 1-based, and because only year,
		// month and day are set, the time of day stays at the moment of the call.
		if((iYear == 0) && (iMon ==0) && (iDate == 0))
		{
			birthDate = null;
			return;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, iYear);
		c.set(Calendar.MONTH, iMon - 1);
		c.set(Calendar.DATE, iDate);
		birthDate = c.getTime();
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
		this.firstName = trimAtNul(this.firstName);
	}

	public void setBirthDate(final Date birth) {
		this.birthDate = birth;
	}

	public String getFullName()
	{
		return joinPair(firstName, lastName);
	}

	public void setNames(final String fullName)
	{
		firstName = firstPart(fullName);
		lastName = secondPart(fullName);
		firstName = trimAtNul(firstName);
		lastName = trimAtNul(lastName);
	}
	/**
	 * @return 获取患者ID
	 */
	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(final String patientId) {
		this.patientId = patientId;
		this.patientId = trimAtNul(this.patientId);
	}

	public int getGender() {
		return gender;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	@Override
	public String toString() {
		return "PatDataModel [mStrFirstName=" + firstName + ", mStrLastName="
				+ lastName + ", mStrPatId=" + patientId + ", mGender="
				+ gender + ", mBirth=" + birthDate + "]";
	}

}
