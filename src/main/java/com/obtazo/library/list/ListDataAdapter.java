/*
 * Adapter contract for appending items, replacing them and counting them.
 */
package com.obtazo.library.list;

import java.util.List;

public interface ListDataAdapter<T> {
	void addItems(List<T> items);

	void setItems(List<T> items);

	int getItemCount();
}
