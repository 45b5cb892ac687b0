/*
 * Callback for the confirm button. Returning true keeps the dialog open.
 */
package com.cyreren.client.dialog;

public interface ConfirmListener {
	public boolean onConfirm();
}
