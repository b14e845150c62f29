/*
 * Holds the string constant MATRIX_PATH for statistics code.
 */
package com.daltedex.module_idiomhero.common;

public class StatConstants {
    public static final String MATRIX_PATH = "path_matrix";
}
