/*
 * Marker interface with no members, implemented by TitleBlock.
 */
package com.sc.lazada.component.title;

public interface ITitleBlock {
}
