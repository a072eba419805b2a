/*
 * Single-method interface for anything that hands back an object on request.
 */
package app.functional;

public interface Supplier {

    Object get();

}
