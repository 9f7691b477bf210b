/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lornerex.assistivetouchpro.activity;

class UnusedPlaceholder {}
