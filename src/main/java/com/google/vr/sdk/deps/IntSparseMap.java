package com.google.vr.sdk.deps;

/**
 * Maps int keys to values using two parallel arrays kept in ascending key order, so lookups are
 * binary searches. Removed entries keep their key and hold DELETED until gc() compacts them out.
 */
public final class IntSparseMap implements Cloneable
{
	/**
	 * Marker compared by reference, so a real value can never be mistaken for a removed slot.
	 */
	private static final SparseValue DELETED = new SparseValue();

	private int[] keys;

	private SparseValue[] values;

	private int size;

	/**
	 * True while some slot below size holds DELETED. Readers that use positions must call gc()
	 * first.
	 */
	private boolean garbage = false;

	/**
	* Creates a new map containing no mappings.
	*/
	IntSparseMap()
	{
		this(10);
	}

	/**
	* Creates a new map containing no mappings that will not
	* require any additional memory allocation to store the specified
	* number of mappings.
	*
	* @param initialCapacity the capacity of the map.
	*/
	private IntSparseMap(int initialCapacity)
	{
		// The default 10 becomes 13 (see idealIntArraySize).
		initialCapacity = idealIntArraySize(initialCapacity);

		keys = new int[initialCapacity];
		values = new SparseValue[initialCapacity];

		size = 0;
	}

	/**
	* Gets the value mapped from the specified key, or <code>null</code> if no such mapping has been made.
	*/
	final SparseValue get(int key)
	{
		final int i = binarySearch(key);
		if (i >= 0 && values[i] != DELETED) {
			return values[i];
		}
		else {
			return null;
		}
	}

	/**
	* Removes the mapping from the specified key, if there was any.
	*/
	final void remove(int key)
	{
		final int i = binarySearch(key);
		if (i >= 0) {
			if (values[i] != DELETED) {
				// The key stays in place, so keys[] remains sorted and later searches still land
				// on this slot.
				values[i] = DELETED;
				garbage = true;
			}
		}
	}

	/**
	* Compacts the arrays by dropping entries marked as deleted.
	*/
	private final void gc()
	{
		int n = size;
		int o = 0;
		final int[] keys = this.keys;
		final SparseValue[] values = this.values;

		for (int i = 0; i < n; i++) {
			final SparseValue val = values[i];

			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
					// Clears the moved-from slot so the array keeps no extra reference. Order is
					// kept, so keys stay sorted.
					values[i] = null;
				}

				o++;
			}
		}

		garbage = false;
		size = o;
	}

	/**
	* Adds a mapping from the specified key to the specified value,
	* replacing the previous mapping from the specified key if there
	* was one.
	*/
	final void put(int key, SparseValue value)
	{
		final int i = binarySearch(key);

		if (i >= 0) {
			values[i] = value;
		}
		else {
			final int index = ~i;

			// A removed slot at the insertion point can take the new key without shifting. Its
			// neighbours are still smaller and larger, so the order holds.
			if (index < size && values[index] == DELETED) {
				keys[index] = key;
				values[index] = value;
				return;
			}

			// Compacts only when the arrays are full, so space held by removed entries is
			// reclaimed before growing.
			if (garbage && size >= keys.length) {
				gc();

				// Search again because indices may have changed.
				final int insertionIndex = ~binarySearch(key);

				if (size >= keys.length) {
					final int n = idealIntArraySize(size + 1);
					final int[] nkeys = new int[n];
					final SparseValue[] nvalues = new SparseValue[n];

					System.arraycopy(keys, 0, nkeys, 0, keys.length);
					System.arraycopy(values, 0, nvalues, 0, values.length);

					keys = nkeys;
					values = nvalues;
				}

				if (size - insertionIndex != 0) {
					System.arraycopy(keys, insertionIndex, keys, insertionIndex + 1, size - insertionIndex);
					System.arraycopy(values, insertionIndex, values, insertionIndex + 1, size - insertionIndex);
				}

				keys[insertionIndex] = key;
				values[insertionIndex] = value;
				size++;
			}
			else {
				if (size >= keys.length) {
					final int n = idealIntArraySize(size + 1);
					final int[] nkeys = new int[n];
					final SparseValue[] nvalues = new SparseValue[n];

					System.arraycopy(keys, 0, nkeys, 0, keys.length);
					System.arraycopy(values, 0, nvalues, 0, values.length);

					keys = nkeys;
					values = nvalues;
				}

				if (size - index != 0) {
					System.arraycopy(keys, index, keys, index + 1, size - index);
					System.arraycopy(values, index, values, index + 1, size - index);
				}

				keys[index] = key;
				values[index] = value;
				size++;
			}
		}
	}

	/**
	* Returns the number of key-value mappings that this map
	* currently stores.
	*/
	final int size()
	{
		// Compacting first keeps removed entries out of the count.
		if (garbage) {
			gc();
		}

		return size;
	}

	/**
	* Given an index in the range <code>0...size()-1</code>,
	* returns the value from the <code>index</code>th key-value mapping that this
	* map stores.
	*/
	final SparseValue valueAt(int index)
	{
		// After compaction, index counts live entries only.
		if (garbage) {
			gc();
		}

		return values[index];
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == this) {
			return true;
		}

		if (!(o instanceof IntSparseMap)) {
			return false;
		}

		final IntSparseMap other = (IntSparseMap) o;
		// size() compacts both maps, so the loops below compare only live entries at matching
		// positions.
		if (this.size() != other.size()) {
			return false;
		}

		final int[] keys = this.keys;
		final int[] otherKeys = other.keys;
		final int size = this.size;
		for (int i = 0; i < size; i++) {
			if (keys[i] != otherKeys[i]) {
				return false;
			}
		}

		final SparseValue[] values = this.values;
		final SparseValue[] otherValues = other.values;
		for (int i = 0; i < size; i++) {
			if (!values[i].equals(otherValues[i])) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode()
	{
		if (garbage) {
			gc();
		}

		int hash = 17;
		for (int i = 0; i < size; ++i) {
			hash = 31 * hash + keys[i];
			hash = 31 * hash + values[i].hashCode();
		}

		return hash;
	}

	/**
	* Rounds the requested capacity up so that its size in bytes is
	* a power of two minus 12.
	*/
	private final int idealIntArraySize(int x)
	{
		// Example: 10 becomes 40 bytes, and the first fit 64 - 12 = 52 gives 13 slots. If no power
		// up to 2^31 fits, x comes back as it was passed.
		x <<= 2; // We deal with bytes in here. An int is 4 bytes.
		for (int i = 4; i < 32; i++) {
			if (x <= (1 << i) - 12) {
				x = (1 << i) - 12;
				break;
			}
		}

		return x / 4; // Convert back from bytes.
	}

	/**
	* Searches the sorted keys for the given key. Returns its index if present,
	* otherwise the bitwise complement of the insertion point.
	*/
	private final int binarySearch(int key)
	{
		int lo = 0;
		int hi = size - 1;
		while (lo <= hi) {
			// Unsigned shift keeps the midpoint right even when lo + hi overflows int.
			final int mid = (lo + hi) >>> 1;
			final int midVal = keys[mid];

			if (midVal < key) {
				lo = mid + 1;
			}
			else if (midVal > key) {
				hi = mid - 1;
			}
			else {
				return mid; // value found
			}
		}

		// Example: with keys {2, 5, 9}, searching 6 ends at lo = 2 and returns -3.
		return ~lo; // value not present
	}

	public final IntSparseMap copy()
	{
		int n = size();
		IntSparseMap newMap = new IntSparseMap(n);

		/* Array copy keys quickly. */
		System.arraycopy(this.keys, 0, newMap.keys, 0, n);

		/* Values are copied one by one. */
		for (int i = 0; i < n; i++) {
			if (this.values[i] != null) newMap.values[i] = this.values[i].copy();
		}

		newMap.size = n;

		return newMap;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return copy();
	}
}
