/*
 * Lists the selection states of a checkable item, including partial and disabled states.
 */
package com.selnetix.zdxm.adapter;

/**
 * Description: CheckStatus
 */
public enum CheckStatus
{
    CHECKED, PART_CHECKED, UN_CHECKABLE, PART_UNCHECKABLE, UN_CHECKED, DISABLED
}
