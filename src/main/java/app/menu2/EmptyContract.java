package app.menu2;

import contracts.Contract;

/**
 * Contract with no body of its own; it adds no methods or state.
 */
public final class EmptyContract implements Contract {
}
