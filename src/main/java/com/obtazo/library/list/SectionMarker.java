/*
 * Annotation without members; default CLASS retention hides it from runtime reflection.
 */
package com.obtazo.library.list;

public @interface SectionMarker {

}
