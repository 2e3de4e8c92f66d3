package net.nordazo.tourism.activity;

public class MyActiveActivity extends TitleActivity {
}
