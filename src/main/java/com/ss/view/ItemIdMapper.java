/*
 * Gives an identifying key for any list item.
 */
package com.ss.view;

public interface ItemIdMapper {
	Object getId(Object item);
}
