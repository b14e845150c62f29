package com.daltedex.module_pixelpaint.puzzle.bean;

/**
 * 1: the drag intro is done (piece 0 is placed for the player); 2: start the idle timer.
 */
public class OnIntroEvent {
    private final int state;

    public OnIntroEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
