/*
 * A lazily created singleton accepts a text and code pair only after helper checks on both, a
 * check by s, and a checksum that the code itself encodes at positions 27 and 28.
 */
package com.tencent.a.b;

public final class a_2
{
  private static a_2 a = null;

  private a_2() {}

  static int access$1600(a_2 owner, String text) {
    int length = text.length();
    int sum = 0;
    for (int index = 0; index < length; index++)
      sum += i.a(text.charAt(index));
    // Addition binds tighter than XOR, so this is (length*129) ^ sum; a length of 2 gives 258 ^
    // sum.
    return (length << 7) + length ^ sum;
  }

  public static synchronized a_2 a() {
    if (a == null) {
      a = new a_2();
    }

    return a;
  }

  public final boolean a(String text, String code)
  {
    if (!i.a(text))
      return false;
    if (!i.b(code))
      return false;

    if (!new s(this, (byte) 0).a(text, code)) {
      return false;
    }

    // Table-driven checksum over the first 27 characters; characters 27 and 28 must encode it
    int checksum = 0;
    char[] chars = code.toCharArray();
    for (int j = 0; j < 27; j++)
      checksum = i.b[((checksum ^ i.a(chars[j])) & 0xFF)] ^ checksum >> 8 & 0xFF;
    // The low five bits of the checksum choose the expected character 27, and bits 5 to 9 choose
    // character 28, each an index from 0 to 31.
    int matched = code.charAt(27) != i.a.charAt(checksum & 0x1F) ? 0 : 1;
    if (matched == 0) {
      return false;
    }
    return code.charAt(28) == i.a.charAt(checksum >> 5 & 0x1F);
  }
}
