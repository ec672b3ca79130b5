/*
 * An immutable pair of a DBItem and its link metadata, with no null checks.
 */
package com.beltavia.db.domain;

import com.beltavia.db.schema.LinkMetaInfo;

public class ItemLinkPair {
	public final DBItem item;
	public final LinkMetaInfo linkInfo;
	
	
	public ItemLinkPair( DBItem itm, LinkMetaInfo lnk) {
		item = itm;
		linkInfo = lnk;
	}
}
