/*
 * Declares an empty package-private class with no members.
 */
package com.pelvavel.onlineradiolatest.player;

class Placeholder {

}
