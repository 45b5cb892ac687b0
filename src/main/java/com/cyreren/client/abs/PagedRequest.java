/*
 * Paging fields sent with a signed request; pages are counted from 1, with 20 items per page by
 * default.
 */
package com.cyreren.client.abs;

public class PagedRequest extends SignedParamsRequest {

	public int pageIndex = 1;

	public int pageSize = 20;
}
