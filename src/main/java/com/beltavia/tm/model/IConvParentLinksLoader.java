package com.beltavia.tm.model;

/**
 * Loads the parent links of an imported item, handed in by the caller of the import
 */
public interface IConvParentLinksLoader {
}
