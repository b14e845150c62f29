package com.daltedex.module_pixelpaint.puzzle.bean;

/**
 * Posted on the RxBus when a prop was granted: true for the hint prop (9), false for the
 * perspective prop (8).
 */
public class AddPropEvent {
    private final boolean addHintProp;

    public AddPropEvent(boolean addHintProp) {
        this.addHintProp = addHintProp;
    }

    public boolean isAddHintProp() {
        return addHintProp;
    }
}
