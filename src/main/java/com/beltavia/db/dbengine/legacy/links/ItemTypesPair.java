/*
 * Immutable pair of int item types that serves as a map key; equals and compareTo both compare
 * fromType and then toType, and the hash comes from the "from -> to" text.
 */
package com.beltavia.db.dbengine.legacy.links;

public final class ItemTypesPair implements Comparable<ItemTypesPair> {
	public final int fromType, toType;

	public ItemTypesPair(int from, int to) {
		fromType = from;
		toType = to;
	}

	@Override
	public String toString() {
		return fromType + " -> " + toType;
	}

	@Override
	public int hashCode() {
		// Equal pairs always produce the same text, so the hash agrees with equals: (4, 5) hashes
		// as "4 -> 5".
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (obj == this)
			return true;

		if (obj instanceof ItemTypesPair) {
			ItemTypesPair srcObj = (ItemTypesPair) obj;

			return (this.fromType == srcObj.fromType && this.toType == srcObj.toType);
		}

		return false;

	}

	public int compareTo(ItemTypesPair o) {
		if (o == null)
			return 1;

		/** Sort ascending by .fromType, then by .toType */
		if (this.fromType != o.fromType) {
			return Integer.valueOf(this.fromType).compareTo(Integer.valueOf(o.fromType));
		}

		return Integer.valueOf(this.toType).compareTo(Integer.valueOf(o.toType));
	}
}
