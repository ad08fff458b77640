/*
 * Holds a public static table of four-integer rows, which any code can read or change.
 */
package com.ellato.commons.bitmap.vo;

public class PortConfig {

	public static int config[][] = {
			new int[] {11,1,6,0},new int[] {12,1,6,0},new int[] {13,1,4,0},new int[] {32,1,11,0},
			new int[] {37,1,12,0},new int[] {39,1,2,0},new int[] {40,2,50,2},new int[] {41,1,8,0},
			new int[] {48,1,52,3},new int[] {120,2,128,3}
	};
}
