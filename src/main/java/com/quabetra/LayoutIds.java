/*
 * Two layout identifiers; main (2130903105) falls between WidgetLayoutIds.loadmore and
 * WidgetLayoutIds.progress.
 */
package com.quabetra;

public final class LayoutIds {

  public static final int camera = 2130903070;
  public static final int main = 2130903105;
}
