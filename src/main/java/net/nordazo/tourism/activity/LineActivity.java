/*
 * Uses TitleActivity's layout, back button and manifest-label title without changes.
 */
package net.nordazo.tourism.activity;

public class LineActivity extends TitleActivity {
}
