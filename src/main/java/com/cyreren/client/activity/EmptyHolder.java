/*
 * Declares no fields or methods and carries no state.
 */
package com.cyreren.client.activity;

class EmptyHolder {
}
