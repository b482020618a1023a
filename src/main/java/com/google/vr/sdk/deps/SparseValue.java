package com.google.vr.sdk.deps;

import java.util.Objects;

/**
 * One value held in an IntSparseMap. Equal when the values held are equal.
 */
final class SparseValue
{
	Object value;

	SparseValue copy()
	{
		final SparseValue copy = new SparseValue();
		copy.value = value;
		return copy;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SparseValue && Objects.equals(((SparseValue) o).value, value);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(value);
	}
}
