/*
 * Declares an empty final class with no constants or other members.
 */
package com.cyreren.client;

public final class ClientConstants {
}
