/*
 * Holds 37 int constants, numbered 0 through 36 with no gaps or repeats and assigned in plain
 * string sort order of their names, which is why state10 to state14 come before state2. Because
 * they are compile-time constants, code that uses them inlines the values, so inserting a name and
 * shifting the numbers means recompiling every user.
 */
package com.dalsatia;

public class BR {
  /**
   * Sorts first because the underscore comes before the lower-case letters.
   */
  public static final int _all = 0;

  public static final int chose = 1;

  public static final int device = 2;

  public static final int firmwareVersion = 3;

  public static final int group = 4;

  public static final int handler = 5;

  public static final int iconRes = 6;

  public static final int isOnline = 7;

  public static final int lamp = 8;

  public static final int lampType = 9;

  public static final int last = 10;

  public static final int meshNum = 11;

  public static final int name = 12;

  public static final int netInfo = 13;

  public static final int on = 14;

  public static final int operation = 15;

  public static final int section = 16;

  public static final int smartz = 17;

  public static final int state = 18;

  public static final int state0 = 19;

  public static final int state1 = 20;

  public static final int state10 = 21;

  public static final int state11 = 22;

  public static final int state12 = 23;

  public static final int state13 = 24;

  public static final int state14 = 25;

  public static final int state2 = 26;

  public static final int state3 = 27;

  public static final int state4 = 28;

  public static final int state5 = 29;

  public static final int state6 = 30;

  public static final int state7 = 31;

  public static final int state8 = 32;

  public static final int state9 = 33;

  public static final int timer = 34;

  public static final int timerInfo = 35;

  public static final int typeName = 36;
}
