/*
 * Four font-face constants, a regular and a bold for each of two families; ordinals follow
 * declaration order.
 */
package com.pelvavel.onlineradiolatest.loader;

public enum FontFace {
	ROBOTO_REGULAR, ROBOTO_BOLD, 
	ROBOTO_CONTENSED_REGULAR, ROBOTO_CONTENSED_BOLD
}
