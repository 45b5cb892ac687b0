/*
 * Carousel request parameters holding only an int type that the caller sets directly.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class CarouselParams extends SignedParamsRequest {
	public int type;
}
