/*
 * Projection columns that FavoritesStore.getAll reads from each favorite row.
 */
package ir.jaldelix.dehkhoda.fox.core;

public class FavoriteColumns {
    public static final String[] columns = {
            "id",
            "status",
            "word"
    };
}
