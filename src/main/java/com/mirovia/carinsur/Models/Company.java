/*
 * Holds one company as MainActivity.loadData parsed it: name, min and max as display strings, a
 * float rating, an img string and the quote link a row opens. No field changes after construction.
 */
package com.mirovia.carinsur.Models;

public class Company {
    private final String name, min, max, img, quoteLink;
    private final float rating;

    public Company(String name, String min, String max, float rating, String img, String quoteLink) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.rating = rating;
        this.img = img;
        this.quoteLink = quoteLink;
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

    public float getRating() {
        return rating;
    }

    public String getImg() {
        return img;
    }

    public String getQuoteLink() {
        return quoteLink;
    }
}
