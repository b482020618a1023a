/*
 * Checks IntSparseMap's put, get, remove, size, positional valueAt, equality, hashing, copy and
 * clone. Each test builds its own maps from SparseValue entries, so no state is shared between
 * tests.
 */
package com.google.vr.sdk.deps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IntSparseMapTest {

	/**
	 * Because SparseValue equality compares held values, value(14) built here equals the entry
	 * stored under key 14.
	 */
	private static SparseValue value(Object held) {
		SparseValue value = new SparseValue();
		value.value = held;
		return value;
	}

	@Test
	public void putGetRemoveAcrossGrowth() {
		IntSparseMap map = new IntSparseMap();
		// Even keys 0..38, put in mixed order: more than the default capacity of 13.
		for (int i = 0; i < 20; i++) {
			// Since 7 and 20 share no factor, i * 7 % 20 visits 0..19 once each, so the keys are a
			// shuffled run of the even numbers 0..38: i = 1 gives 7 and then 14, and i = 3 gives
			// 21 % 20 = 1 and then 2.
			int key = i * 7 % 20 * 2;
			map.put(key, value(key));
		}
		assertEquals(20, map.size());
		assertEquals(value(14), map.get(14));
		assertNull(map.get(15));

		map.remove(10);
		assertNull(map.get(10));
		map.put(9, value(9)); // takes the removed slot of 10
		map.remove(30);
		assertEquals(19, map.size());
		assertEquals(value(9), map.get(9));

		// Keys are in ascending order, with 10 and 30 gone and 9 between 8 and 12, so valueAt
		// indexes live entries in key order and skips removed ones.
		int[] expected = {0, 2, 4, 6, 8, 9, 12, 14, 16, 18, 20, 22, 24, 26, 28, 32, 34, 36, 38};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], map.valueAt(i).value);
		}
	}

	@Test
	public void equalityIgnoresRemovedEntriesAndCopiesAreIndependent() throws Exception {
		IntSparseMap plain = new IntSparseMap();
		plain.put(1, value("x"));
		IntSparseMap withRemoved = new IntSparseMap();
		withRemoved.put(1, value("x"));
		withRemoved.put(2, value("y"));
		withRemoved.remove(2);
		assertEquals(plain, withRemoved);
		withRemoved.put(3, value("z"));
		withRemoved.remove(3);
		assertEquals(plain.hashCode(), withRemoved.hashCode());
		IntSparseMap other = new IntSparseMap();
		other.put(1, value("other"));
		assertNotEquals(plain, other);

		IntSparseMap copy = plain.copy();
		IntSparseMap clone = (IntSparseMap) plain.clone();
		assertEquals(plain, copy);
		assertEquals(plain, clone);
		// Changes the held object inside the copy. Since plain still holds "x" afterwards, copy
		// must give the new map its own SparseValue objects.
		copy.get(1).value = "changed";
		clone.put(4, value("w"));
		assertEquals(value("x"), plain.get(1));
		assertEquals(1, plain.size());
	}
}
