/*
 * Receives distinct prefix suggestions, or an empty array when none can match.
 */
package ir.jaldelix.dehkhoda.fox.core;

public interface SuggestionsCallback {
    void onSuggestionsLoaded(String[] words);
}
