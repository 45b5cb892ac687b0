/*
 * Message categories whose toString gives a one-based code: USER is "1", SYSTEM "2" and BROADCAST
 * "3", so the order of the constants matters.
 */
package com.cyreren.client.api;

public enum MessageType {
    USER, SYSTEM, BROADCAST;

    @Override
    public String toString() {
        return String.valueOf(ordinal() + 1);
    }
}
