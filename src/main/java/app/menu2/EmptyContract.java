package app.menu2;

/**
 * Class with no body of its own; it adds no methods or state.
 */
public final class EmptyContract {
}
