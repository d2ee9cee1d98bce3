/*
 * Declares an empty public final class with no fields or methods.
 */
package com.pelvavel.onlineradiolatest.service;

public final class ReservedResources {
}
