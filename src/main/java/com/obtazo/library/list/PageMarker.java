/*
 * Memberless annotation; default CLASS retention keeps it from runtime reflection.
 */
package com.obtazo.library.list;

public @interface PageMarker {

}
