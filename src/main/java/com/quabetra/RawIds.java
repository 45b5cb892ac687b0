/*
 * Two consecutive identifiers, 2131034112 and 2131034113, inlined into readers.
 */
package com.quabetra;

public final class RawIds {

  public static final int beep = 2131034112;
  public static final int realm_properties = 2131034113;
}
