package com.beltavia.db.domain;

import com.beltavia.db.exceptions.UndefinedFieldException;
import com.beltavia.db.exceptions.WrongDbValueException;
import com.beltavia.db.schema.fields.IMappedField;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;

/**
 * Generated facade of a DB class: gives access to the fields and links of the bean
 */
public interface I_DBFacade {

    public Object field_serialize(String fieldName) throws UndefinedFieldException;

    public void field_deserialize(String fieldName, Object newValue, boolean notify)
            throws WrongDbValueException, UndefinedFieldException;

    // The fields declared by this DB class, without the inherited ones
    public IMappedField[] getFields();

    public StatusHolder getStatusHolder();

    public String getDBClassName();

    public ParentLink[] getParentLinks();

    public ChildLink[] getChildLinks();
}
