/*
 * The request verb given to HttpHelper.request: get or post.
 */
package com.obtazo.library.image;

public enum HttpMethod {
	get, post
}
