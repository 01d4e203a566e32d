/*
 * Holds one state's name and its min and max display strings, parsed by MainActivity.loadData; the
 * fields never change.
 */
package com.mirovia.carinsur.Models;

public class State {
    private final String name, min, max;

    public State(String name, String min, String max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
