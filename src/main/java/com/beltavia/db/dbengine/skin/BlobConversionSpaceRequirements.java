/*
 * Immutable holder of the figures for a blob conversion check: free file-storage space, total blob
 * size, blob table count, storage root directory and a remote-storage flag, from which it derives
 * the required space and whether conversion can go ahead.
 */
package com.beltavia.db.dbengine.skin;

public class BlobConversionSpaceRequirements {
	private final long fileStorageFreeSpace;
	private final long sizeOfAllBlobsinDb;
	private final int numberOfBlobTables;
	private final String libDir;
	private final boolean remoteFs;
	public BlobConversionSpaceRequirements(int numberOfBlobTables, long freeSpace, long blobSize, String libDir, boolean remoteFileStorage) {
		this.numberOfBlobTables = numberOfBlobTables;
		this.fileStorageFreeSpace = freeSpace;
		this.sizeOfAllBlobsinDb = blobSize;
		this.libDir = libDir;
		this.remoteFs = remoteFileStorage;
	}
	public int getNumberOfBlobTables() {
		return this.numberOfBlobTables;
	}
	public long getFileStorageFreeSpace() {
		return this.fileStorageFreeSpace;
	}
	public long getSizeOfAllBlobsinDb() {
		return this.sizeOfAllBlobsinDb;
	}
	// blob size plus a 10% reserve
	public long getRequiredFreeSpace() {
		// Integer division rounds the reserve down, e.g. 1,005 bytes of blobs need 1,005 + 100 =
		// 1,105.
		return this.sizeOfAllBlobsinDb + this.sizeOfAllBlobsinDb/10;
	}
	public boolean canPerformConversion() {
		// The comparison is strict, so free space exactly equal to the requirement gives false.
		return this.fileStorageFreeSpace > getRequiredFreeSpace();
	}
	public String getFileStorageRootDir() {
		return this.libDir;
	}
	public boolean isRemoteFileStorage() {
		return this.remoteFs;
	}
}
