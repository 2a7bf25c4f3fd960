/*
 * Formats price and rating strings for display.
 */
package com.zenrolio.ethriftdmo.util;

import java.text.DecimalFormat;

public class PriceAndRatingUtils {

    /**
     * The sale price is used when it is not null, empty or "0". Otherwise productPrice is used,
     * and an empty productPrice becomes "0". productPrice must not be null whenever the sale price
     * is not used, because equals is called on it. Examples: ("20", "0") gives "20", and ("19.5",
     * null) gives "19.50".
     */
    public static String getProductPrice(String productPrice, String saleProductPrice) {
        String finalPrice = "0";
        if (saleProductPrice != null) {

            if (!saleProductPrice.equals("") && !saleProductPrice.equals("0")) {
                //product has a sale price, show the discounted price
                finalPrice = saleProductPrice;
            } else {
                //there is no sale price, use the original price
                if (productPrice.equals("")) {
                    //original price not found = 0 price
                    finalPrice = "0";
                } else {
                    finalPrice = productPrice;
                }
            }
        } else {
            if (productPrice.equals("")) {
                //original price not found = 0 price
                finalPrice = "0";
            }else {
                finalPrice = productPrice;
            }
        }

        String rouddedFinalPrice = getRoundedPrice(finalPrice);
        return rouddedFinalPrice;
    }

    /**
     * Only a price with exactly one digit after the point is changed: "12.0" becomes "12" and
     * "12.5" becomes "12.50". "12.345", "12" and "12." are returned unchanged; "12." splits into a
     * single part.
     */
    private static String getRoundedPrice(String finalPrice) {
        if (finalPrice.contains(".")){
            String[] pointSeparatedPrice = finalPrice.split("\\.");
            if (pointSeparatedPrice.length > 1){
                String afterPointPrice = pointSeparatedPrice[1];
                if (afterPointPrice.length() == 1 && afterPointPrice.equals("0")){
                    finalPrice = pointSeparatedPrice[0];
                }
                else if (afterPointPrice.length() == 1 && !afterPointPrice.equals("0")){
                    finalPrice = finalPrice + "0";
                }
            }
        }
        return finalPrice;
    }

    public static String getRoundedRating(String productRating) {
        String finalRating = "0";
        if (productRating != null) {
            if (!productRating.equals("")) {
                // A non-numeric string throws NumberFormatException here.
                Double price = Double.parseDouble(productRating);
                // Keeps at most two decimals and drops trailing zeros, using the default locale's
                // separator. Example: "4.567" gives "4.57" and "4.0" gives "4".
                DecimalFormat df = new DecimalFormat("##.##");
                finalRating = df.format(price);
            } else {
                finalRating = "0";
            }
        } else {
            finalRating = "0";
        }
        return finalRating;
    }

}
