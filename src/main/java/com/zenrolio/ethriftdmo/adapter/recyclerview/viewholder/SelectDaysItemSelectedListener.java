/*
 * Callback that receives the SelectableFilterDays item chosen in a list.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import com.zenrolio.ethriftdmo.model.bean.SelectableFilterDays;

public interface SelectDaysItemSelectedListener {
    void onItemSelected(SelectableFilterDays item);
}
