package com.beltavia.db.dbengine.criteria.topic;

/**
 * Flavors define which variant of a DTO gets assigned based on the provided input parameters.
 */
public enum QueryFlavor {
    /** Selects a configurator suitable for regular queries. */
    Standard,

    /** Selects a configurator for direct queries in the mandant documents table. */
    MandantDocument,

    /** Selects a configurator for mandant domiciles in a period. */
    MandantDomicileInYear,

    /** Selects a configurator for TaxDocuments for transfere to next period. */
    VorjahrImport,

    /** Selects a configurator for direct queries in the frist documents table. */
    FristDocument,

    /** Selects a configurator for queries of documents with parent BelegDocument. */
    BelegDocument,

    /** Selects a configurator for queries of documents and slots with parent BelegDocument. */
    BelegInbox,

    /** Selects a configurator related to permission evaluation. */
    Permissions,



    /** Selects a configurator suitable for regular queries. */
    Standard_P,

    /** Selects a configurator for direct queries in the mandant documents table. */
    MandantDocument_P,

    /** Selects a configurator for mandant domiciles in a period. */
    MandantDomicileInYear_P,

    /** Selects a configurator for TaxDocuments for transfere to next period. */
    VorjahrImport_P,

    /** Selects a configurator for direct queries in the frist documents table. */
    FristDocument_P,

    /** Selects a configurator for queries of documents with parent BelegDocument. */
    BelegDocument_P,

    /** Selects a configurator for queries of documents and slots with parent BelegDocument. */
    BelegInbox_P,
}
