/*
 * An activity with no members of its own; everything comes from TitleActivity.
 */
package net.nordazo.tourism.activity;

public class MyFansActivity extends TitleActivity {
}
