/* Replacement for PickTime (com.github.codbking:PickTime), which no registry here serves: told of the date picked on OK. */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
