/*
 * Defines a package-private interface of shared constants: a storage path, a service name and a
 * set of int codes. Only classes in com.baidu.location can see it, reading the fields directly or
 * inheriting them by implementing it. Every CODE_ field is named after its own decimal value. The
 * int fields and SERVICE_NAME are copied into each reader at compile time, so a changed value
 * reaches a reader only after that reader is rebuilt.
 */
package com.baidu.location;

import android.os.Environment;

interface LocationConstants {
    /**
     * Built by a call to Environment when the interface is first initialized, so it is not inlined
     * and is fixed after that first read. If external storage were at /sdcard, the value would be
     * /sdcard/baidu/tempdata.
     */
    public final static String TEMP_DATA_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/baidu/tempdata";
    public final static String SERVICE_NAME = "baidu_location_service";
    public final static int CODE_54 = 0x36;
    public final static int CODE_55 = 0x37;
    public final static int CODE_1 = 0x01;
    public final static int CODE_204 = 0xcc;
    public final static int CODE_51 = 0x33;
    public final static int CODE_43 = 0x2b;
    public final static int CODE_26 = 0x1a;
    public final static int CODE_209 = 0xd1;
    public final static int CODE_25 = 0x19;
    public final static int CODE_53 = 0x35;
    public final static int CODE_0 = 0x00;
    public final static int CODE_12 = 0x0c;
    public final static int CODE_13 = 0x0d;
    public final static int CODE_42 = 0x2a;
    /**
     * 0x2ee0 = 2*4096 + 14*256 + 14*16 = 12000, matching the name.
     */
    public static final int CODE_12000 = 0x2ee0;
    public final static int CODE_2 = 0x02;
    public final static int CODE_52 = 0x34;
    public final static int CODE_22 = 0x16;
    public final static int CODE_14 = 0x0e;
    public final static int CODE_110 = 0x6e;
    public final static int CODE_65 = 0x41;
    public final static int CODE_31 = 0x1f;
    public final static int CODE_203 = 0xcb;
    public final static int CODE_207 = 0xcf;
    public final static int CODE_111 = 0x6f;
    public final static int CODE_206 = 0xce;
    public final static int CODE_21 = 0x15;
    public final static int CODE_3 = 0x03;
    /**
     * Holds 1, the same as CODE_1, so a switch cannot use both as case labels; the compiler
     * rejects the duplicate.
     */
    public final static int CODE_1_ALT = 0x01;
    public final static int CODE_101 = 0x65;
    public final static int CODE_202 = 0xca;
    public final static int CODE_61 = 0x3d;
    public final static int CODE_57 = 0x39;
    public final static int CODE_64 = 0x40;
    public final static int CODE_28 = 0x1c;
    public final static int CODE_5120 = 0x1400;
    public final static int CODE_23 = 0x17;
    public final static int CODE_205 = 0xcd;
    public final static int CODE_27 = 0x1b;
    public final static int CODE_11 = 0x0b;
    public final static int CODE_15 = 0x0f;
    /**
     * 04 is an octal literal whose value is 4; a leading zero before an 8 or 9 would not compile.
     */
    public final static int CODE_4 = 04;
    public final static int CODE_63 = 0x3f;
    public final static int CODE_201 = 0xc9;
    public final static int CODE_92 = 0x5c;
    public final static int CODE_62 = 0x3e;
    public final static int CODE_91 = 0x5b;
    public final static int CODE_24 = 0x18;
    public final static int CODE_71 = 0x47;
    public final static int CODE_41 = 0x29;
    public final static int CODE_81 = 0x51;
    public final static int CODE_56 = 0x38;
    public final static int CODE_208 = 0xd0;
}
