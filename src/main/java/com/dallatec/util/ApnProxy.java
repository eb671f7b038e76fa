package com.dallatec.util;

public class ApnProxy {
    public static int       port = 0;
	public static String  host = "";
	
}
