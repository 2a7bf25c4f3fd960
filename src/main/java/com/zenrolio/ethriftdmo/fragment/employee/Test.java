/*
 * Declares an empty public class Test with no members at all.
 */
package com.zenrolio.ethriftdmo.fragment.employee;

public class Test {
}
