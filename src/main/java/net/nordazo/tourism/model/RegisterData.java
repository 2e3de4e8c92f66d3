/*
 * Register reply that carries only the inherited status and info, with no result payload.
 */
package net.nordazo.tourism.model;

public class RegisterData extends BaseListResult {
}
