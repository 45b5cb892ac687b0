/*
 * Selects which illustration EmptyStateView shows: the empty or the error picture.
 */
package com.cyreren.client.view;

public enum EmptyStateType {
    empty,
    error
}
