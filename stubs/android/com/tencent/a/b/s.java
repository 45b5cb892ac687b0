// Stand-in for the code matcher of a Tencent SDK's key check (com.tencent.a.b.a_2): no key is held, so no code matches.
package com.tencent.a.b;

final class s {
    s(a_2 owner, byte unused) {
    }

    boolean a(String text, String code) {
        return false;
    }
}
