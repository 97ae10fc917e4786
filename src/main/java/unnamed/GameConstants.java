package unnamed;

/**
 * Marker interface of the game canvas; it holds no members.
 */
public interface GameConstants {
}
