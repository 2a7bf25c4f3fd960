/*
 * Callback that receives the SearchFilter chosen from a list.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import com.zenrolio.ethriftdmo.model.bean.SearchFilter;

public interface OnItemSelectedListener {
    void onItemSelected(SearchFilter item);
}
