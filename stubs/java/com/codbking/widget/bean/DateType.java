/* Replacement for PickTime (com.github.codbking:PickTime), which no registry here serves: the date types the app uses. */
package com.codbking.widget.bean;

public enum DateType {
    /** hour and minute */
    TYPE_HM,
    /** year, month, day, hour and minute */
    TYPE_YMDHM
}
