/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyreren.client.adapter;

class SpareCommitHolder
{
}
