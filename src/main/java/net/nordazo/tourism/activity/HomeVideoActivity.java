package net.nordazo.tourism.activity;

public class HomeVideoActivity extends TitleActivity {
}
