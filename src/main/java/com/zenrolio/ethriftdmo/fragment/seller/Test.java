/*
 * Declares an empty public class Test, holding no fields or methods.
 */
package com.zenrolio.ethriftdmo.fragment.seller;

public class Test {
}
