/*
 * Stand-in for a dialog class of the QUI kit that the app names only by its shrunk name
 * (com.taobao.qui.component.a_2): DebugOnlyActivity declares a field of this type and never sets
 * or calls it, so the stand-in has no members.
 */
package com.taobao.qui.component;

public class a_2 {
}
