/*
 * Declares a final class with no fields or methods, so its instances hold nothing.
 */
package com.obtazo.library;

public final class EmptyHolder {
}
