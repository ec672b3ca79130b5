/*
 * Contract for a blob conversion job: start it, report its space requirements and report its
 * current state.
 */
package com.beltavia.db.dbengine.skin;

import java.sql.SQLException;

public interface IBackgroundBlobConverter {
	void startConversion();
	BlobConversionSpaceRequirements getSpaceRequirements(boolean remoteFileStorage) throws SQLException, Exception;
	BlobConversionState getBlobConversionState();
}
