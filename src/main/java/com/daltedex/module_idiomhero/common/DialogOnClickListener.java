/*
 * Abstract base for dialog callbacks whose methods all have empty bodies, so a subclass overrides
 * only the events it handles. It is Serializable, so a subclass can be passed wherever a
 * Serializable is required.
 */
package com.daltedex.module_idiomhero.common;

import java.io.Serializable;

public abstract class DialogOnClickListener implements Serializable {

    public void onMidButtonOneClick() {
    }

    public void onMidButtonTwoClick() {
    }

    public void onMidButtonThreeClick() {
    }

    public void onCloseClick() {
    }

    public void onLeftClick() {
    }

    public void onRightClick() {
    }

    public void onDismiss() {
    }

    public void onNotifyData(Object o) {
    }

    public void onNotifyDataTwo(Object o) {
    }

    public void onNotifyDataThree(Object o) {
    }

    /**
     * The no-key, String-key and int-key notify variants are separate overloads. The caller's
     * argument types pick which one runs, and overriding one leaves the others empty.
     */
    public void onNotifyData(String model, Object o) {
    }

    public void onNotifyDataTwo(String model, Object o) {
    }

    public void onNotifyDataThree(String model, Object o) {
    }

    public void onNotifyData(int model, Object o) {
    }

    public void onNotifyDataTwo(int model, Object o) {
    }

    public void onNotifyDataThree(int model, Object o) {
    }

    public void onBottomClick() {

    }
}
