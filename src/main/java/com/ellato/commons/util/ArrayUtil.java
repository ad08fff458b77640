/*
 * Reflection-based helpers for arrays of any component type, primitive arrays included. Each
 * method reads the length with Array.getLength and builds a new array of the same component type
 * with Array.newInstance. It then fills that array with System.arraycopy or element swaps, so the
 * caller's array is never modified. The type parameter T stands for the array object itself, so a
 * non-array argument compiles but fails at runtime inside Array.getLength. The return casts are
 * unchecked. subArray simply forwards to copy.
 */
package com.ellato.commons.util;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * 数组帮助类: <br>
 * 1)copy:数组拷贝<br>
 * 2)subArray:子数组，同copy相同<br>
 * 3)expand:扩展简单类型数组的大小<br>
 * 4)resize:任何数组扩展大小<br>
 * 5)append:在源数组追加目标数据<br>
 * 6)invert:反序数组内容<br>
 * 7)reverse:返回其反码<br>
 */
public class ArrayUtil {
	/**
	 * 工具类，不允许实例化
	 */
	private ArrayUtil() {
	}

	/**
	 * 数组是否为空
	 * 
	 * @param array
	 * @return
	 */
	public static boolean isEmpty(Object[] array) {
		// The null check runs first, so a null array counts as empty instead of throwing.
		if (array == null || Array.getLength(array) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 返回倒序数组的副本，原数组不变<br>
	 * 
	 * @param <T>
	 * @param array
	 * @return
	 */
	public static <T> T invert(T array) {
		int len = Array.getLength(array);
		Class<?> classz = array.getClass().getComponentType();
		// The copy is made before any swapping, which is what leaves the caller's array unchanged.
		Object dest = Array.newInstance(classz, len);
		System.arraycopy(array, 0, dest, 0, len);
		// Only the first half is walked, and each step swaps i with len-1-i. For length 5 this
		// swaps (0,4) and (1,3) and leaves index 2 in place. Array.get and Array.set box primitive
		// elements on the way.
		for (int i = 0; i < len / 2; i++) {
			Object temp = Array.get(dest, i);
			Array.set(dest, i, Array.get(dest, len - i - 1));
			Array.set(dest, len - i - 1, temp);
		}
		return (T) dest;
	}

	/**
	 * 数组每一个元素取反
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] reverse(byte[] data) {
		byte[] temp = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// Bitwise NOT of every byte into a new array; for example 1 becomes -2 and 0x0F
			// becomes 0xF0.
			temp[i] = (byte) (~data[i]);
		}
		return temp;
	}

	/**
	 * 返回array1数组和array2数组的合并
	 * 
	 * @param array1
	 * @param array2
	 * @return
	 */
	public static <T> T append(T array1, T array2) {
		int len1 = Array.getLength(array1);
		int len2 = Array.getLength(array2);
		// The component type is taken from array1 only, so array2's elements must fit it or
		// System.arraycopy throws ArrayStoreException.
		Class<?> classz = array1.getClass().getComponentType();
		Object dest = Array.newInstance(classz, len1 + len2);
		System.arraycopy(array1, 0, dest, 0, len1);
		// array2 is placed starting at index len1. For example, lengths 5 and 15 give a 20-element
		// result.
		System.arraycopy(array2, 0, dest, len1, len2);
		return (T) dest;
	}

	/**
	 * 复制源数组指定段到目标数组
	 * 
	 * @param origin
	 *            源数组
	 * @param from
	 *            起始位置
	 * @param size
	 *            拷贝的大小。如果起始位置或者拷贝大小错误，会出现异常
	 * @return
	 */
	public static <T> T copy(T origin, int from, int size) {
		int aLen = Array.getLength(origin);
		// size must fit in the tail that starts at from. With length 5 and from 1, size 4 is
		// accepted and size 5 is rejected.
		if (size < 0 || size > aLen - from) {
			throw new IllegalArgumentException("error arguments:ArrayLen="
					+ aLen + ",from=" + from + ",size=" + size);
		}
		// 超出，异常
		if (aLen - from <= 0) {
			throw new IllegalArgumentException("error arguments:ArrayLen="
					+ aLen + ",from=" + from + ",size=" + size);
		} else {
			Class<?> classz = origin.getClass().getComponentType();
			Object dest = Array.newInstance(classz, size);
			System.arraycopy(origin, from, dest, 0, size);
			return (T) dest;
		}
	}

	/**
	 * 从源数组中截取子数组，同copy相同
	 * 
	 * @param <T>
	 * @param origin
	 * @param from
	 * @param size
	 * @return
	 */
	public static <T> T subArray(T origin, int from, int size) {
		return copy(origin, from, size);
	}

	/**
	 * 扩展数组大小到新大小
	 * 
	 * @param data
	 * @param newLength
	 * @return
	 */
	public static <T> T[] expand(T[] data, int newLength) {
		// A negative length is clamped to 0, giving an empty array. Arrays.copyOf truncates a
		// shorter length and pads a longer one with null.
		newLength = (newLength < 0) ? 0 : newLength;
		return Arrays.copyOf(data, newLength);
	}

	/**
	 * 修改数组的大小到新大小，新的元素是默认值
	 * 
	 * @param origin
	 *            源数组
	 * @param newSize
	 *            新数组大小，不能小于源数组大小
	 * @return
	 */
	public static <T> T resize(T origin, int newSize) {
		int aLen = Array.getLength(origin);
		// Shrinking is refused, so resize only keeps the size or grows the array.
		if (newSize < aLen) {
			throw new IllegalArgumentException("error arguments:ArrayLen="
					+ aLen + ",newSize=" + newSize);
		} else {
			Class<?> classz = origin.getClass().getComponentType();
			Object dest = Array.newInstance(classz, newSize);
			// Slots beyond aLen keep the component type's default: 0, false or null.
			System.arraycopy(origin, 0, dest, 0, aLen);
			return (T) dest;
		}
	}

	/**
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		// invert of {1,2,3,4,5} prints temp[1] as 4, and copy(origin,1,3) gives [2,3,4]. On the
		// strings, copy(2,2) gives [cc, ee], resize to 15 pads with nulls, and append gives 20
		// elements.
		long begin = System.currentTimeMillis();
		byte[] origin = { 1, 2, 3, 4, 5 };
		byte[] temp = ArrayUtil.invert(origin);
		System.out.println(" -----invert:" + temp[1]);
		temp = ArrayUtil.copy(origin, 1, 3);
		System.out.println(" -----copy:" + Arrays.toString(temp));

		String[] strArray = new String[] { "aa", "bb", "cc", "ee", "ff" };
		String[] strTemp = ArrayUtil.copy(strArray, 2, 2);
		System.out.println(" -----copy:" + Arrays.toString(strTemp));
		strTemp = ArrayUtil.resize(strArray, 15);
		System.out.println(" -----resize:" + Arrays.toString(strTemp));
		strTemp = ArrayUtil.append(strArray, strTemp);
		System.out.println(" -----append:" + Arrays.toString(strTemp));

		long end = System.currentTimeMillis();
		// Integer division by 1000 reports whole seconds, so short runs print 0s.
		System.out.println(" time:" + ((end - begin) / 1000) + "s");
	}
}
