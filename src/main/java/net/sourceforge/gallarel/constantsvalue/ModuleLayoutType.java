/*
 * Defines integer layout-type codes as public static constants, each with a value equal to the
 * number in its name, from 1001 to 1034. The class has no state or behaviour and only groups these
 * values under one name.
 */
package net.sourceforge.gallarel.constantsvalue;

public class ModuleLayoutType {

    /**
     * The codes rise by one per constant from here up to 1029.
     */
    public static final int LAYOUT1001 = 1001;
    public static final int LAYOUT1002 = 1002;
    public static final int LAYOUT1003 = 1003;
    public static final int LAYOUT1004 = 1004;
    public static final int LAYOUT1005 = 1005;
    public static final int LAYOUT1006 = 1006;
    public static final int LAYOUT1007 = 1007;
    public static final int LAYOUT1008 = 1008;
    public static final int LAYOUT1009 = 1009;
    public static final int LAYOUT1010 = 1010;
    public static final int LAYOUT1011 = 1011;
    public static final int LAYOUT1012 = 1012;
    public static final int LAYOUT1013 = 1013;
    public static final int LAYOUT1014 = 1014;
    public static final int LAYOUT1015 = 1015;
    public static final int LAYOUT1016 = 1016;
    public static final int LAYOUT1017 = 1017;
    public static final int LAYOUT1018 = 1018;
    public static final int LAYOUT1019 = 1019;
    public static final int LAYOUT1020 = 1020;
    public static final int LAYOUT1021 = 1021;
    public static final int LAYOUT1022 = 1022;
    public static final int LAYOUT1023 = 1023;
    public static final int LAYOUT1024 = 1024;
    public static final int LAYOUT1025 = 1025;
    public static final int LAYOUT1026 = 1026;
    public static final int LAYOUT1027 = 1027;
    public static final int LAYOUT1028 = 1028;
    public static final int LAYOUT1029 = 1029;
    /**
     * No constant exists for 1030, so the sequence jumps from 1029 to 1031 here, and a value of
     * 1030 matches none of these.
     */
    public static final int LAYOUT1031 = 1031;
    public static final int LAYOUT1032 = 1032;
    public static final int LAYOUT1033 = 1033;
    public static final int LAYOUT1034 = 1034;
}
