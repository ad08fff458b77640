/*
 * Checks ArrayUtil's array helpers: invert leaves its input untouched, bad bounds raise
 * IllegalArgumentException, and null or empty arrays count as empty.
 */
package com.ellato.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArrayUtilTest {

	@Test
	void invertAndReverseLeaveTheOriginal() {
		int[] origin = { 1, 2, 3, 4, 5 };
		assertArrayEquals(new int[] { 5, 4, 3, 2, 1 }, ArrayUtil.invert(origin));
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, origin);
		// reverse on bytes flips every bit: 0x01 becomes 0xFE (-2) and 0x0F becomes 0xF0.
		assertArrayEquals(new byte[] { -2, (byte) 0xF0 }, ArrayUtil.reverse(new byte[] { 1, 0x0F }));
	}

	@Test
	void appendAndCopy() {
		String[] a = { "aa", "bb", "cc", "ee", "ff" };
		assertArrayEquals(new String[] { "aa", "bb", "cc", "ee", "ff", "x" }, ArrayUtil.append(a, new String[] { "x" }));
		assertArrayEquals(new String[] { "bb", "cc", "ee", "ff" }, ArrayUtil.copy(a, 1, 4));
		assertArrayEquals(new String[] { "cc", "ee" }, ArrayUtil.subArray(a, 2, 2));
		// copy takes a start and a length: 1+5 runs past the five elements, start 5 is rejected
		// even with length 0, and a negative length is rejected.
		assertThrows(IllegalArgumentException.class, () -> ArrayUtil.copy(a, 1, 5));
		assertThrows(IllegalArgumentException.class, () -> ArrayUtil.copy(a, 5, 0));
		assertThrows(IllegalArgumentException.class, () -> ArrayUtil.copy(a, 0, -1));
	}

	@Test
	void expandAndResize() {
		String[] a = { "aa", "bb" };
		assertArrayEquals(new String[] { "aa", "bb", null }, ArrayUtil.expand(a, 3));
		assertArrayEquals(new String[] { "aa" }, ArrayUtil.expand(a, 1));
		// expand to a negative size gives an empty array rather than an exception, while resize
		// below rejects a String array.
		assertEquals(0, ArrayUtil.expand(a, -1).length);
		assertArrayEquals(new byte[] { 1, 0, 0 }, ArrayUtil.resize(new byte[] { 1 }, 3));
		assertThrows(IllegalArgumentException.class, () -> ArrayUtil.resize(a, 1));
	}

	@Test
	void isEmpty() {
		assertTrue(ArrayUtil.isEmpty(null));
		assertTrue(ArrayUtil.isEmpty(new Object[0]));
		assertFalse(ArrayUtil.isEmpty(new Object[1]));
	}
}
