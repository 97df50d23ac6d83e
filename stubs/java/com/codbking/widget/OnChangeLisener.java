/* Replacement for PickTime (com.github.codbking:PickTime), which no registry here serves: told of each change of the wheels. */
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
