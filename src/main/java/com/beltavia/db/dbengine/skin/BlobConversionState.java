/*
 * Conversion state kept as an int code, mapped both ways through getValue and fromInt.
 */
package com.beltavia.db.dbengine.skin;

public enum BlobConversionState {
    WithBlobs(0), Converting(1), Updated(2);

    private final int val;

    private BlobConversionState(int value) {
        this.val = value;
    }

    public int getValue() {
        return this.val;
    }

    /**
     * Any code other than 0, 1 or 2 falls back to WithBlobs instead of failing, e.g. fromInt(7)
     * gives WithBlobs.
     */
    public static BlobConversionState fromInt(int intValue)
    {
	    switch (intValue)
	    {
	        case 0:
	            return BlobConversionState.WithBlobs;
	        case 1:
	            return BlobConversionState.Converting;
	        case 2:
	            return BlobConversionState.Updated;
	    }
	    return BlobConversionState.WithBlobs;
    }
}
