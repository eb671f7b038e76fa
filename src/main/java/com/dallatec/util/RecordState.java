package com.dallatec.util;

public class RecordState {
    public static int       sequence = 0;
	public static String  lastSerial = "";
	
}
