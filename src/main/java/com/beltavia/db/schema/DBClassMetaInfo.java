/*
 * Holds the schema of one DB class: its place in the class hierarchy, abstract flag, security
 * contexts, version, and the full arrays of fields and parent and child links. The constructor
 * sets every value and keeps it as given. The only exception is the sub class name list, which
 * starts empty and is filled by callers through the list that getSubClassNames returns.
 */
package com.beltavia.db.schema;

import com.beltavia.db.schema.fields.IDbField;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;
import com.beltavia.db.schema.statuses.StatusSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema of a DB class. The fields and links include those of the super classes.
 */
public class DBClassMetaInfo {

    private final String m_className;
    private final String m_superClassName;
    /**
     * Mutable and handed out directly, so callers add sub class names after construction.
     */
    private final List<String> m_subClassNames = new ArrayList<String>();
    private final boolean m_abstract;
    private final String[] m_securityContexts;
    private final int m_version;
    private final IDbField[] m_allFields;
    private final ParentLink[] m_allParents;
    private final ChildLink[] m_allChildren;

    public DBClassMetaInfo(String className, String superClassName, boolean isAbstract, String[] securityContexts, int version,
            IDbField[] allFields, ParentLink[] allParents, ChildLink[] allChildren) {
        m_className = className;
        m_superClassName = superClassName;
        m_abstract = isAbstract;
        m_securityContexts = securityContexts;
        m_version = version;
        m_allFields = allFields;
        m_allParents = allParents;
        m_allChildren = allChildren;
    }

    public String getClassName() {
        return m_className;
    }

    // null for a root class
    public String getSuperClassName() {
        return m_superClassName;
    }

    public List<String> getSubClassNames() {
        return m_subClassNames;
    }

    public boolean isAbstract() {
        return m_abstract;
    }

    /**
     * A class counts as securable when it has at least one security context; an empty array means
     * none.
     */
    public boolean isSecurable() {
        return m_securityContexts.length > 0;
    }

    public String[] getSecurityContexts() {
        return m_securityContexts;
    }

    public int getVersion() {
        return m_version;
    }

    public IDbField[] getAllFields() {
        return m_allFields;
    }

    /**
     * Linear search by exact, case-sensitive name that returns the first match, or null when no
     * field matches.
     */
    public IDbField getField(String fieldName) {
        for (IDbField field : m_allFields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    // The first field of the root class
    public String getPrimaryKeyFieldName() {
        // Reads index 0, so the field array must not be empty; with no fields this throws
        // ArrayIndexOutOfBoundsException.
        return m_allFields[0].getName();
    }

    public ParentLink[] getAllParents() {
        return m_allParents;
    }

    public ChildLink[] getAllChildren() {
        return m_allChildren;
    }

    // The DB classes of the library declare no statuses
    public StatusSchema getEffectiveStatusSchema() {
        // Callers must handle a null status schema.
        return null;
    }
}
