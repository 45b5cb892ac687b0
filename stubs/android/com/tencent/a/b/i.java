// Stand-in for the tables and input checks of a Tencent SDK's key check (com.tencent.a.b.a_2): it holds no key.
package com.tencent.a.b;

final class i {
    static final String a = "";
    static final int[] b = new int[256];

    static int a(char c) {
        return c;
    }

    static boolean a(String text) {
        return text != null && !text.isEmpty();
    }

    static boolean b(String code) {
        return code != null && code.length() >= 29;
    }
}
