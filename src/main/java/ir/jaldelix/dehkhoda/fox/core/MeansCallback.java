/*
 * Receives a word's meanings; an unknown first letter gives an empty array.
 */
package ir.jaldelix.dehkhoda.fox.core;

import ir.jaldelix.dehkhoda.ui.Meaning;

public interface MeansCallback {
    void onMeansLoaded(Meaning[] means);
}
