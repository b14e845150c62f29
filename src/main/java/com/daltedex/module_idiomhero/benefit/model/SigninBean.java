/*
 * Plain state of one day cell, which SigninAdapter binds.
 */
package com.daltedex.module_idiomhero.benefit.model;

public class SigninBean {
    public int dayNum;
    public boolean hasSign;
    public boolean isNextDay;
    public boolean isDouble;
}
