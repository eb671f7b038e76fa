/*
 * Holds a fixed table of named int constants whose values rise by one from the first to the last,
 * in declaration order; the final class declares no methods.
 */
package com.dallatec;

/**
 * Each field is a compile-time constant, so code that reads it gets the value inlined and must be
 * recompiled if a value changes.
 */
public final class RawResourceIds {
  
  public static final int beep = 2131034112;

  
  public static final int database = 2131034113;

  
  public static final int diagnose_de = 2131034114;

  
  public static final int diagnose_en = 2131034115;

  
  public static final int diagnose_en_rus = 2131034116;

  
  public static final int diagnose_es = 2131034117;

  
  public static final int diagnose_fr = 2131034118;

  
  public static final int diagnose_it = 2131034119;

  
  public static final int diagnose_ru = 2131034120;

  
  public static final int diagnose_zh = 2131034121;

  
  public static final int diagnose_zh_rcn = 2131034122;

  
  public static final int ecgwave = 2131034123;

  
  public static final int ecgwave1 = 2131034124;

  
  public static final int ensxml = 2131034125;

  
  public static final int fallbackring = 2131034126;

  
  public static final int fda = 2131034127;

  
  public static final int in_call_alarm = 2131034128;

  
  public static final int order_query = 2131034129;

  
  public static final int realm_properties = 2131034130;

  
  public static final int simyou = 2131034131;

  
  public static final int test = 2131034132;

  
  public static final int test1 = 2131034133;
}
