/*
 * Holds six named integer level values as public static fields.
 */
package com.dallatec.util;

public class LevelConstants {
	public static int levelOne = 1;
	public static int levelFour = 4;
	public static int levelEight = 8;
	public static int levelNineteen = 19;
	public static int levelSeven = 7;
	public static int levelTwenty = 20;
}
