package com.beltavia.db.dbengine.criteria.group;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** DTO used to return group count information. */
public final class GroupCountDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================

    /** Constructor. */
    public GroupCountDTO(final String fieldName, final Class<?> targetClass) {
        // Rows keep insertion order. The uniqueness check starts disabled, so by default every add
        // appends a new row, even for an equal key.
        this.m_fieldName = fieldName;
        this.m_targetClass = targetClass;
        this.m_countInfo = new LinkedList<>();
        this.m_arrayType = false;
        this.m_uniquenessCheckEnabled = false;
        this.m_uniqueness = null;
    }

    /**
     * Adds group information.
     *
     * @param group Group key
     * @param count Group count
     */
    public void add(final Object group,
                    final int count) {
        // The subsidiary values are stored only with a non-null item id, so the false and null
        // passed here have no effect.
        add(group, null, count, false, null);
    }

    /**
     * Adds group information together with an optional unique id of a related item.
     *
     * @param group              Group key
     * @param multiItemIdValue   Optional unique id of related items
     * @param count              Group count
     */
    public void add(final Object group,
                    final Object multiItemIdValue,
                    final int count) {
        // The subsidiary flag and criteria are recorded as absent for this item id.
        add(group, multiItemIdValue, count, false, null);
    }

    /**
     * Adds group information together with an optional unique id of a related item.
     *
     * @param group               Group key
     * @param multiItemIdValue    Optional unique id of related items
     * @param count               Group count
     * @param withSubsidiary      Flag which indicates whether subsidiary criteria were set
     * @param subsidiaryCriteria  Subsidiary criteria which have to be used to find this group in the database
     */
    public void add(final Object group,
                    final Object multiItemIdValue,
                    final int count,
                    final boolean withSubsidiary,
                    final Object subsidiaryCriteria) {
        // if the uniqueness check is enabled, check whether the group already exists
        if (this.m_uniquenessCheckEnabled
                && (null != this.m_uniqueness)) {
            // Lookup uses the key's equals and hashCode as a HashMap key, and a null group is
            // accepted. An equal key merges into the existing row instead of adding another.
            CountInfo countInfo = this.m_uniqueness.get(group);
            if (null != countInfo) {
                // just add the group count
                countInfo.setCount(countInfo.getCount() + count);
                // On a merge, a null item id keeps the earlier id and subsidiary values. A
                // non-null id replaces all three together, so the last non-null id wins. Counts
                // add as int: 3 then 4 gives 7, and past Integer.MAX_VALUE the sum wraps.
                if (null != multiItemIdValue) {
                    // use a new group item id
                    countInfo.setMultiItemIdValue(multiItemIdValue);
                    countInfo.setWithSubsidiaryCriteria(withSubsidiary);
                    countInfo.setSubsidiaryCriteria(subsidiaryCriteria);
                }
            }
            else {
                countInfo = new CountInfo(group, count);
                if (null != multiItemIdValue) {
                    countInfo.setMultiItemIdValue(multiItemIdValue);
                    countInfo.setWithSubsidiaryCriteria(withSubsidiary);
                    countInfo.setSubsidiaryCriteria(subsidiaryCriteria);
                }
                // The row goes into both the list and the map so that later equal keys find it.
                this.m_countInfo.add(countInfo);
                this.m_uniqueness.put(group, countInfo);
            }
        }
        else {
            // create new group count
            final CountInfo countInfo = new CountInfo(group, count);
            if (null != multiItemIdValue) {
                countInfo.setMultiItemIdValue(multiItemIdValue);
                countInfo.setWithSubsidiaryCriteria(withSubsidiary);
                countInfo.setSubsidiaryCriteria(subsidiaryCriteria);
            }
            // Without the check, an equal key gives a separate row: adding "A" twice yields two
            // rows, and getNumberOfGroups() returns 2.
            this.m_countInfo.add(countInfo);
        }
    }

    /** Enables/disables the uniqueness check which is necessary in some cases. */
    public void setUniquenessCheckEnabled(final boolean enabled) {
        // Only a real change touches the map, so repeating the current setting keeps the collected
        // keys. Enabling starts with an empty map: rows added before it are not in the map, and a
        // later equal key creates a second row. Disabling drops the map, so re-enabling forgets
        // earlier keys.
        if (this.m_uniquenessCheckEnabled != enabled) {
            this.m_uniquenessCheckEnabled = enabled;
            if (this.m_uniquenessCheckEnabled) {
                this.m_uniqueness = new HashMap<>();
            }
            else {
                this.m_uniqueness = null;
            }
        }
    }

    /** {@return name of the field which contains the group key} */
    public String getFieldName() {
        return this.m_fieldName;
    }

    /** {@return class of one element of the group count criteria} */
    public Class<?> getTargetClass() {
        return this.m_targetClass;
    }

    /**
     * {@return the list of group informations}
     */
    public List<CountInfo> getCountInfo() {
        // The live list is returned; rows added to it directly are not in the uniqueness map.
        return this.m_countInfo;
    }

    /** {@return number of groups which are contained in this criteria} */
    public int getNumberOfGroups() {
        return (null == this.m_countInfo)
                ? 0
                : this.m_countInfo.size();
    }

    /** Changes the type of the grouped field. */
    public void setArrayType(final boolean arrayType) {
        this.m_arrayType = arrayType;
    }

    /** {@return type of the grouped field} */
    public boolean isArrayType() {
        return this.m_arrayType;
    }

    /** Class which contains group count information. */
    public static class CountInfo {

        /** Constructor. */
        private CountInfo(final Object groupKey, final int count) {
            // Only GroupCountDTO creates rows, always through add. The page starts at 0, and the
            // item id, subsidiary flag and criteria start at their defaults.
            this.m_group = groupKey;
            this.m_count = count;
        }

        /** {@return group key} */
        public Object getGroup() {
            return this.m_group;
        }

        /** Sets the optional unique item id value of this group. */
        public void setMultiItemIdValue(final Object multiItemIdValue) {
            this.m_multiItemIdValue = multiItemIdValue;
        }

        /** {@return optional unique item id value of this group} */
        public Object getMultiItemIdValue() {
            return this.m_multiItemIdValue;
        }

        /** Sets the flag that indicates whether this group has a subsidiary criteria. */
        public void setWithSubsidiaryCriteria(final boolean withSubsidiary) {
            this.m_withSubsidiary = withSubsidiary;
        }

        /** {@return whether this group has a subsidiary criteria} */
        public boolean isWithSubsidiaryCriteria() {
            return this.m_withSubsidiary;
        }

        /** Sets the subsidiary criteria to be used to find this group in the database. */
        public void setSubsidiaryCriteria(final Object subsidiaryCriteria) {
            this.m_subsidiaryCriteria = subsidiaryCriteria;
        }

        /** {@return the optional subsidiary criteria to be used to find this group in the database} */
        public Object getSubsidiaryCriteria() {
            return this.m_subsidiaryCriteria;
        }

        /** Sets the group count. */
        public void setCount(final int count) {
            this.m_count = count;
        }

        /** {@return group count} */
        public int getCount() {
            return this.m_count;
        }

        /**
         * {@return the page of this group}
         * @see #setPage(int)
         */
        public int getPage() {
            return this.m_page;
        }

        /**
         * Sets the page of the group. The page may be calculated when the search displays the groups and
         * then be used to find the and display the matching rows in a subsequent search.
         */
        public void setPage(final int page) {
            this.m_page = page;
        }

        @Override
        public String toString() {
            return "CountInfo [m_group=" + this.m_group
                    + ", m_multiItemIdValue=" + this.m_multiItemIdValue
                    + ", m_count=" + this.m_count
                    + ", m_page=" + this.m_page
                    + "]";
        }


        /** Group key. */
        private final Object m_group;

        /** Optional unique id of one of the related items. */
        private Object m_multiItemIdValue;

        /** Flag which indicates whether a subsidiary criteria was used. */
        private boolean m_withSubsidiary;

        /** Optional subsidiary criteria used to find this group. */
        private Object m_subsidiaryCriteria;

        /** Group count. */
        private int m_count;

        /** Page number of the group. */
        private volatile int m_page;
    }










    @Override
    public String toString() {
        return "GroupCountDTO [m_groups=" + this.m_countInfo + "]";
    }

    //=============================================================================
    // P R I V A T E
    //=============================================================================

    /** Name of the field which contains the group key. */
    private final String m_fieldName;

    /** Class of one element of the group count criteria. */
    private final Class<?> m_targetClass;

    /** Counts per group. */
    private final List<CountInfo> m_countInfo;

    /** Indicates whether the field is an array type. */
    private boolean m_arrayType;

    /** Flag which enables the uniqueness check. */
    private transient boolean m_uniquenessCheckEnabled;

    /** Group key to CountInfo map which is used for unique groups. */
    private transient Map<Object, CountInfo> m_uniqueness;

}
