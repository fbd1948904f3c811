/*
 * Mutable holder for one favorite row's id, status and word.
 */
package ir.jaldelix.dehkhoda.fox.core;

public class FavoriteItem {
    public int id;
    public int status;
    public String word;
}
