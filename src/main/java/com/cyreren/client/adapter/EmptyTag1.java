/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.cyreren.client.adapter;

class EmptyTag1 {
}
