/*
 * Builds mixed lists for display by inserting an empty AdModel placeholder before certain items.
 * The input order is kept, and an empty input gives an empty list.
 */
package com.zenrolio.ethriftdmo.util;

import com.zenrolio.ethriftdmo.model.bean.AdModel;
import com.zenrolio.ethriftdmo.model.bean.HomeNormalStore;
import com.zenrolio.ethriftdmo.model.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class AdViewInsertionUtils {

    /**
     * An ad goes before the store at index 2, and then before every third store after it. Example:
     * with six stores the result is s0, s1, Ad, s2, s3, s4, Ad, s5, with ads at indexes 2, 5, 8
     * and so on.
     */
    public static List<Object> getStores(List<HomeNormalStore> stores) {
        List<Object> objectList = new ArrayList<>();
        int index = 0;
        int lastIndex = 0;
        for (HomeNormalStore store : stores) {

            if (index == 2) {
                objectList.add(new AdModel());
                objectList.add(store);
                lastIndex = index;
            } else if (((index - lastIndex) == 3)) {
                objectList.add(new AdModel());
                objectList.add(store);
                lastIndex = index;
            } else {
                objectList.add(store);
            }
            index++;
        }
        return objectList;
    }

    /**
     * An ad goes before the product at index 4, and then before every fourth product after it, at
     * indexes 8, 12 and so on. Lists of four products or fewer get no ad.
     */
    public static List<Object> getProducts(List<Product> products) {
        List<Object> objectList = new ArrayList<>();
        int index = 0;
        int lastIndex = 0;
        for (Product store : products) {

            if (index == 4) {
                objectList.add(new AdModel());
                objectList.add(store);
                lastIndex = index;
            } else if (((index - lastIndex) == 4)) {
                objectList.add(new AdModel());
                objectList.add(store);
                lastIndex = index;
            } else {
                objectList.add(store);
            }
            index++;
        }
        return objectList;
    }
}
